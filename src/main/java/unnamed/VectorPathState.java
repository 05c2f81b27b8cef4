/*
 * Holds a named vector path as an array of segments. setPathData overwrites the existing segments
 * in place when the shapes match and copies the new ones otherwise.
 */
package unnamed;

public abstract class VectorPathState {
   public int cachedLength = 0;
   public PathSegment[] pathData = null;
   public String pathName;

   public VectorPathState() {
   }

   /**
    * Segments go through copyPathData; cachedLength is not copied and starts at 0.
    */
   public VectorPathState(VectorPathState other) {
      this.pathName = other.pathName;
      this.pathData = ViewUtils.copyPathData(other.pathData);
   }

   public PathSegment[] getPathData() {
      return this.pathData;
   }

   public String getPathName() {
      return this.pathName;
   }

   public void setPathData(PathSegment[] nodes) {
      if(!ViewUtils.pathsHaveSameShape(this.pathData, nodes)) {
         this.pathData = ViewUtils.copyPathData(nodes);
      } else {
         // Same shape lets each segment's type and params be written into the current arrays
         // without new allocation.
         PathSegment[] current = this.pathData;

         for(int i = 0; i < nodes.length; ++i) {
            current[i].type = nodes[i].type;
            int j = 0;

            while(true) {
               float[] params = nodes[i].params;
               if(j >= params.length) {
                  break;
               }

               current[i].params[j] = params[j];
               ++j;
            }
         }

      }
   }
}
