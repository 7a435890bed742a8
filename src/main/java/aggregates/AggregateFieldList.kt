/*
 * Keeps a query's aggregate fields as an ordered, growable list built from varargs.
 */
package aggregates

import pipeline.AggregateField

class AggregateFieldList(vararg fields: AggregateField) : ArrayList<AggregateField>(fields.asList())
