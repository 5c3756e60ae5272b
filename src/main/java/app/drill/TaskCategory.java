package app.drill;

/** Team group assignment category */
public enum TaskCategory
{
   Unassigned,
   CastListAndLabels,
   AudioSync,
   Commands,
   Text,
   Arrows,
   Props,
   MainPageTabs,
   Videography,
}
