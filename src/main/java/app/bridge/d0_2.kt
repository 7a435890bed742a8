package app.bridge

/** Marks the classes that hold a kind tag and two values. */
interface d0_2
