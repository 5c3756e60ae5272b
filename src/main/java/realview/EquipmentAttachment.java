/*
 * Attaches copies of an equipment model to one or two skeleton bones of an avatar part, with a
 * private copy of the model's material. The attachment can later be detached, reattached,
 * destroyed or retextured. The constructor finds each bone's attachments node, links avatar, node
 * and copy through the part's owner, and keeps the nodes so detach and attach unlink and relink
 * the same pairs. destroy also disposes the copies and nulls those references.
 */
package realview;

import com.jme3.animation.Bone;
import com.jme3.animation.SkeletonControl;
import com.jme3.asset.TextureKey;
import com.jme3.material.Material;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;
import com.jme3.texture.Texture;

import app.util.FileUtil;

class EquipmentAttachment
{
    /**
     * Both start as fresh empty nodes and are replaced by a bone's attachments node only when that
     * bone is found.
     */
    private Node attachNode, secondAttachNode;
    Spatial equipment;
    Spatial secondEquipment;
    private Material material;
    private AssetInfo info;
    private TextureKey textureKey;
    final AvatarPart owner;

    EquipmentAttachment( AvatarPart p, RealViewModel m, boolean isDesktop )
    {
        owner = p;

        attachNode = new Node();
        secondAttachNode = new Node();
        String boneName = m.getConnectingBodyPart();
        // Cloned so that texture changes from applyTexturePath go to this attachment's material
        // rather than the model's own.
        material = m.getMaterial().clone();
        info = m.getInfo();
        textureKey = m.getTextureKey();
        Spatial avatarSpatial = p.spatial;

        SkeletonControl skeletonControl = avatarSpatial.getControl( SkeletonControl.class );

        Bone bone = skeletonControl.getSkeleton().getBone( boneName );
        // With the bone missing the constructor returns early; equipment stays null, so detach
        // and destroy then do nothing, and applyTexturePath would then fail.
        if( bone == null)
        {
            if( AppContext.debugEnabled )
            {
                System.out.println( "Unable to find the bone " + boneName + " in the model " +
                                    p.config );
            }
            return;
        }

        Node node = skeletonControl.getAttachmentsNode( boneName );

        Spatial es = m.getModelCopy();          //Create a copy of the equipment model
        // The attachments node is linked under the avatar first, then the equipment copy is linked
        // under that node.
        p.owner.linkNode( (Node) avatarSpatial, node, isDesktop );
        p.owner.linkNode( node, es, isDesktop );
        attachNode = node;

        // The second bone is optional: a null name or a missing bone leaves es2 null and
        // secondAttachNode as the empty node made above.
        boneName = m.getConnectingBodyPart2();
        bone = null;
        if( boneName != null )
        {
          bone = skeletonControl.getSkeleton().getBone( boneName );
        }

        node = null;
        if( bone != null )
        {
            node = skeletonControl.getAttachmentsNode( boneName );
        }
        Spatial es2 = null;

        if( node != null )
        {
            es2 = m.getModelCopy();
            p.owner.linkNode( node, es2, isDesktop );
            p.owner.linkNode( (Node) avatarSpatial, node, isDesktop );
        }


        if( node != null)
        {
            secondAttachNode = node;
        }

        equipment = es;
        secondEquipment = es2;

        // Both copies get the same cloned material instance, so one texture change shows on both.
        if( es != null )
        {
            equipment.setMaterial( material );
        }

        if( es2 != null )
        {
            secondEquipment.setMaterial( material );
        }
    }

    void detach( boolean isDesktop )      // removes the equipment from the avatar
    {
        // Unlinks in reverse of attachment order (equipment from node, then node from avatar) and
        // keeps the nodes and copies so attach can restore them.
        if( equipment == null ) { return; }
        equipment.removeFromParent();
        owner.owner.unlinkNode( attachNode, equipment, isDesktop );
        owner.owner.unlinkNode( (Node) owner.spatial, attachNode, isDesktop );
        if( secondEquipment != null )
        {
            secondEquipment.removeFromParent();
            owner.owner.unlinkNode( secondAttachNode, secondEquipment, isDesktop );
            owner.owner.unlinkNode( (Node) owner.spatial, secondAttachNode, isDesktop );
        }
    }

    void attach( boolean isDesktop )             // puts the equipment back onto the avatar
    {
        // Relinks the stored node and copy pairs in the same order the constructor used.
        owner.owner.linkNode( (Node) owner.spatial, attachNode, isDesktop );
        owner.owner.linkNode( attachNode, equipment, isDesktop);
        if( secondEquipment != null )
        {
            owner.owner.linkNode( secondAttachNode, secondEquipment, isDesktop );
            owner.owner.linkNode( (Node) owner.spatial, secondAttachNode, isDesktop );
        }
    }

    void destroy( boolean isDesktop )            // remove the equipment from the avatar and dispose of it
    {
        if( equipment == null ) { return; }
        equipment.removeFromParent();
        owner.owner.unlinkNode( attachNode, equipment, isDesktop );
        owner.owner.unlinkNode( (Node) owner.spatial, attachNode, isDesktop );
        owner.owner.disposeSpatial( equipment );
        // Clearing the references makes a second destroy stop at the null guard above.
        equipment = null;
        attachNode = null;
        if( secondEquipment != null )
        {
            secondEquipment.removeFromParent();
            owner.owner.unlinkNode( secondAttachNode, secondEquipment, isDesktop );
            owner.owner.unlinkNode( (Node) owner.spatial, secondAttachNode, isDesktop );
            owner.owner.disposeSpatial( secondEquipment );
            secondEquipment = null;
            secondAttachNode = null;
        }
    }

    /**
     * Loads the texture through the owner's asset manager and sets it as ColorMap under PBR,
     * otherwise as DiffuseMap. A null path or any load error returns false and leaves the material
     * as it was.
     */
    private boolean loadTexture( String texturePath )
  {
      if( texturePath == null ) { return false; }
      try
      {
          TextureKey tKey = new TextureKey( texturePath, false);
          Texture t = owner.owner.getAssetManager().loadTexture( tKey );
          if (owner.owner.usesPbr() == true)
          {
              material.setTexture("ColorMap", t);
          }
          else
          {
              material.setTexture("DiffuseMap", t);
          }
          return true;
      }
      catch( Exception e )
      {
          System.out.println( "FAiled to load Equipment TExture: " + e.toString() );
      }
      return false;
  }
  

  /**
   * Tries the given path first and falls back to the asset's own texture path. Any exception ends
   * the method silently, so the previous texture stays in place.
   */
  final void applyTexturePath( String texturePath )
  {
      boolean foundTexture = false;
      try
      {
          if( FileUtil.hasFileName( texturePath ) == true )
          {
              //Add the texture's location to the search path and load it by its name
              if( FileUtil.getPrefix( texturePath ).equalsIgnoreCase( "\\\\" ) == true )
              {
                  owner.owner.setSearchPath( FileUtil.getDirectory( texturePath ) );
              }
              else
              {
                  // A path whose prefix is a double backslash registers its directory, and any
                  // other path registers its prefix.
                  owner.owner.setSearchPath( FileUtil.getPrefix( texturePath ));
              }
              // Both branches take the same file name, which is then looked up against the search
              // path just set.
              String fileName = "";
              if( FileUtil.getPrefix( texturePath ).equalsIgnoreCase( "\\\\" ) == true )
              {
                  fileName = FileUtil.getFileName( texturePath );
              }
              else
              {
                  fileName = FileUtil.getFileName( texturePath );
              }
              if( loadTexture( fileName ) == true )
              {
                  foundTexture = true;
              }
          }

          if( foundTexture == false )
          {
              // When even the asset's own texture cannot be loaded, the method returns without
              // touching the equipment.
              if( loadTexture( info.texturePath ) == false ) { return; }     //Restore the original texture
          }

          equipment.setMaterial( material );
          secondEquipment.setMaterial( material );
      }
      catch( Exception e ) {}
  }
}
