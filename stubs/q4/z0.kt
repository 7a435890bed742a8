// Stand-in for the analytics connector's listener type.
package q4

interface z0
