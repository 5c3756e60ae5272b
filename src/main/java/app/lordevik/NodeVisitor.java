package app.lordevik;

/**
 * Visitor whose methods all have empty bodies, so a subclass overrides only the node kinds it
 * handles.
 */
public class NodeVisitor
{
   public void visitNodeB(final Asset asset)
   {
   }

   public void visitNodeA(final Asset asset)
   {
   }

   public void visitNodeF(final Asset asset)
   {
   }

   public void visitNodeE(final Asset asset)
   {
   }

   public void visitNodeD(final Asset asset)
   {
   }

   public void visitNodeJ(final Asset asset)
   {
   }

   public void visitNodeG(final Asset asset)
   {
   }

   public void visitNodeH(final Asset asset)
   {
   }

   public void visitNodeC(final Asset asset)
   {
   }

   public void visitNodeI(final Asset asset)
   {
   }
}
