package app.drill;

/**
 * SomePerformers is also the answer when nothing was checked.
 */
public enum PerformerStatus
{
// results based on the # of performers matching the file 
   AllPerformers,
   SomePerformers,
   NoPerformers
}
