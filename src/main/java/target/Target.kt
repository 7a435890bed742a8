package target

/** What a listener watches: a pipeline or a query. */
interface Target
