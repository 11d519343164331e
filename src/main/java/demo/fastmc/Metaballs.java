package demo.fastmc;

import demo.util.Vec3f;

import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;

import javax.media.opengl.GL;

/**
 * this class manages the meta-balls. we have one more class, the "MarchingCubes" which
 * handles the actually isosurfacing. this class manages the grid, that is the cells,
 * the points, and also iterates over all cells and triangulates the surface with use
 * of MarchingCubes.<br>
 * note that the "chunk"-size in this demo is the complete grid here.<br>
 */
public class Metaballs {

  private final int numBalls = 1;
  
  private final Vector<MetaBall> balls = new Vector<MetaBall>();
  
  /** grid is gridsize^3 !*/ 
  private final int gridSize = 64;
  /** size of the gridvoxel */
  private final float voxelSize = 2.0f/gridSize;
  /** values < isolevel are outside, everything above inside */
  private final float isoLevel = 100.0f;
   
  /**
   * There are gridSize+1 points per axis because cell x uses corners x and x+1: 64 cells need 65
   * points.
   */
  private final GridPoint gridPoints[][][];
  private final GridCell gridCells[][][];
  private final ArrayList<GridCell> neighbours = new ArrayList<GridCell>();
  private final Random rand = new Random(1);
  private float t0 = 0.0f;
  
  private final MarchingCubes mc;   
  
  /**
   * init stuff
   */
  public Metaballs(GL gl) {
    // initializes the datastructure.
    gridPoints = new GridPoint[gridSize+1][gridSize+1][gridSize+1];
    gridCells  = new GridCell [gridSize][gridSize][gridSize];
    
    // create initial metaballs and their velocity (and the acceleration)
    for (int i = 0; i < numBalls; ++i) {
      MetaBall b = new MetaBall();
      b.p = new Vec3f(0, 0, 0);
      b.v = new Vec3f(0, 0, 0);
      // Each component lies in [-0.5, 0.5): nextFloat gives [0,1), which is doubled, shifted to
      // [-1,1) and halved. The countdown below lies in [0,1).
      b.a = new Vec3f((rand.nextFloat()*2-1)/2,
                      (rand.nextFloat()*2-1)/2,
                      (rand.nextFloat()*2-1)/2);
      b.t = rand.nextFloat();  // time to next acceleration change    
      b.mass = 5.0f;       // charge of this ball
      balls.add(b); // store the ball
    }
    
    mc = new MarchingCubes(balls);
    
    // initializes the points in world-space, from -1 to +1.
    for (int x=0; x<gridSize+1; x++) {
      for (int y=0; y<gridSize+1; y++) {
        for (int z=0; z<gridSize+1; z++) {
          // Index 0 maps to -1 and gridSize to +1, in steps of voxelSize = 2/64 = 0.03125. Along
          // z, index 0 maps to +1.
          gridPoints[x][y][z] = new GridPoint(
              2.0f*x/gridSize-1.0f,
              2.0f*y/gridSize-1.0f,
              // Z direction (!) is reflected, as in OpenGL
              1.0f-2.0f*z/gridSize);
        }
      }
    }
        
    for (int x=0; x<gridSize; x++) {
      for (int y=0; y<gridSize; y++) {
        for (int z=0; z<gridSize; z++) {
          GridCell c= new GridCell();
          // Corners 0 to 3 form the bottom face at y and 4 to 7 the top face at y+1, listed in the
          // same turn, so corner i+4 sits above corner i.
          c.points[0] = gridPoints[x][y][z];
          c.points[1] = gridPoints[x+1][y][z];
          c.points[2] = gridPoints[x+1][y][z+1];
          c.points[3] = gridPoints[x][y][z+1];
          c.points[4] = gridPoints[x][y+1][z];
          c.points[5] = gridPoints[x+1][y+1][z];
          c.points[6] = gridPoints[x+1][y+1][z+1];
          c.points[7] = gridPoints[x][y+1][z+1];
          c.x = x; c.y = y; c.z = z;
          gridCells[x][y][z] = c;
        }
      }
    }
  }
    
  /**
   * main rendering loop. within this method all the rendering is done.
   * note that we use direct calls here, instead of using for example
   * VBOs
   */
  public void render(GL gl) {
    // Flags on all cells and points are cleared each frame because the balls move between frames.
    int nCase=0;
    boolean computed=false;
    int x, y, z;
    
    // we start our "algorithm" here:
    // first we have to discard all computed information
    //   (is already computed).
    // we maintain a list, in which we store all
    //   neighbours of the active cells. the neighbours are computed
    //   if we add another cube, and the main loop removes them.
    neighbours.clear();
    // step 1: we remove the calculated flag from all cells
    for (x=0; x<gridSize; x++) for (y=0; y<gridSize; y++) for (z=0; z<gridSize; z++)
        gridCells[x][y][z].computed = false;
    // step 2: we remove the calculated flag from all nodes
    for (x=0; x<gridSize+1; x++) for (y=0; y<gridSize+1; y++) for (z=0; z<gridSize+1; z++)
        gridPoints[x][y][z].computed = false;

    // all pre-steps have also being performed for each metaballs,
    // only the following part is performed for each of them seperately. 
    gl.glBegin(GL.GL_TRIANGLES);

    // for every meta-ball we do:
    for (MetaBall b : balls) {
      // {this is the part of iterative marching cubes.}
      // iterative marching cubes is the same as in the simple marching cubes
      // implementation, but we here only start for one cell of a metaball
      // and store the neighbours in the "neighbour"-list.
      computed = false;

      // step 3: gets the startingcell
      x = clamp(worldToGrid(b.p.x()), gridSize);
      y = clamp(worldToGrid(b.p.y()), gridSize);
      // Grid z runs opposite to world z, so the ball's z is negated before conversion.
      z = clamp(worldToGrid(-b.p.z()), gridSize); // z is reflected in the grid

      // Walks in +x from the start cell while polygonise returns 255 and stops at the first other
      // case. If the walk runs off the grid, x ends at gridSize and addNeighbour clamps the
      // offsets back into range.
      do {
        // step 4: if this cell has already been triangulated,
        //           we step to 6 and continue with the next ball.
        if (gridCells[x][y][z].computed) {
          // An earlier ball's walk already reached this cell this frame, so this ball adds nothing
          // more.
          computed = true;
          break;
        }
        // step 5: we compute the energy of the cell's eight grid points.
        computeGridPointEnergy(x, y, z);
        // The computed flag keeps each point to one evaluation per frame. Points on the outer
        // faces always get 0, below isoLevel, so the surface closes inside the grid.
        computeGridPointEnergy(x+1, y, z);
        computeGridPointEnergy(x+1, y, z+1);
        computeGridPointEnergy(x, y, z+1);
        computeGridPointEnergy(x, y+1, z);
        computeGridPointEnergy(x+1, y+1, z);
        computeGridPointEnergy(x+1, y+1, z+1);
        computeGridPointEnergy(x, y+1, z+1);
        // step 5: exactly here we store the polygons for the grid location.
        nCase = mc.polygonise(gl, gridCells[x][y][z], isoLevel);
        // step 5: set this gridcell as computed.
        gridCells[x][y][z].computed = true;

        // unless the cell is completely inside, we stop here
        if (nCase < 255) {
          break;
        }
        
        // to next in x direction
        ++x;
      } while (x < gridSize);
      
      // if the start cell was not computed before, we walk through its neighbours.
      if (!computed) {
    	System.out.println(nCase);
        addNeighbours(nCase, x, y, z);
        
        // we work iteratively and not recursively here:
        // all neighbours are added to the list and processed below.

        // and now we work the neigbour-cells on our list:

        // step 7: is the neighbourlist empty?
        while (neighbours.size() > 0) {
          // pulls out an element from the list, without caring
          //   about the order (takes the last entry - cheaper)
          int last = neighbours.size()-1;
          // Takes the last entry, because removing from the end of an ArrayList shifts nothing.
          x = neighbours.get(last).x;
          y = neighbours.get(last).y;
          z = neighbours.get(last).z;
          
          // remove the element from the list
          neighbours.remove(last);

          // same computation as in step 5
          computeGridPointEnergy(x, y, z);
          computeGridPointEnergy(x+1, y, z);
          computeGridPointEnergy(x+1, y, z+1);
          computeGridPointEnergy(x, y, z+1);
          computeGridPointEnergy(x, y+1, z);
          computeGridPointEnergy(x+1, y+1, z);
          computeGridPointEnergy(x+1, y+1, z+1);
          computeGridPointEnergy(x, y+1, z+1);
          // step 9: exactly here we store the polygons for the grid location.
          // this is the same as in step 5
          nCase = mc.polygonise(gl, gridCells[x][y][z], isoLevel);
          // step 9: set this gridcell as computed.
          gridCells[x][y][z].computed = true;

          // step 10: add the neighbours.
          addNeighbours(nCase, x, y, z);
        }        
      }
         
      // we have another ball here, cleanup
      neighbours.clear();
    }
    
    // Closes the single GL_TRIANGLES block opened before the ball loop. Everything drawn for all
    // balls lands inside it.
    gl.glEnd();
  }

  // adds the neighbours of a cell which the neighbour table marks for the
  //   given case to our list.
  private final void addNeighbours(int nCase, int x, int y, int z) {
    // finds all neighbours
	if ((MarchingCubes.neighbourTable[nCase] & 0x01)!=0) addNeighbour(x+1, y, z);
    // Bits of the table entry pick neighbours: 0x01 +x, 0x02 -x, 0x04 +y, 0x08 -y, 0x10 +z, 0x20
    // -z. nCase must be a valid index into neighbourTable.
    if ((MarchingCubes.neighbourTable[nCase] & 0x02)!=0) addNeighbour(x-1, y, z);
    if ((MarchingCubes.neighbourTable[nCase] & 0x04)!=0) addNeighbour(x, y+1, z);
    if ((MarchingCubes.neighbourTable[nCase] & 0x08)!=0) addNeighbour(x, y-1, z);
    if ((MarchingCubes.neighbourTable[nCase] & 0x10)!=0) addNeighbour(x, y, z+1);
    if ((MarchingCubes.neighbourTable[nCase] & 0x20)!=0) addNeighbour(x, y, z-1);
  }
  // helperfunction for finding neighbour cells. clamps x, y and z and adds
  //        the cell to our neigbourlist if its not already calculated
  private final void addNeighbour(int x, int y, int z) {
    // neighbours dont always have valid values. clamp them.
    x = clamp(x, gridSize);
    y = clamp(y, gridSize);
    z = clamp(z, gridSize);

    // looks up the cell, adds it finally to the list.
    GridCell c = gridCells[x][y][z];
    // At a grid edge the clamped offset lands on the current cell, which is already marked
    // computed, so nothing is added. The check is made when adding, so a cell queued twice before
    // it is processed stays in the list twice.
    if (!c.computed) neighbours.add(c);
  }
  
  /**
   * computes the next step. we update the particles (metaballs)
   * and compute the next position
   * 
   * @param t current time
   */
  public void update(float t) {
    // update is relatively simple. the particles (metaballs) natrually move
    // here we compute the steering.

    // compute the time, multiply the speed as it correct for "frame rate"
	float dt = (t-t0);
    // dt is the time since the previous call. The first call measures from 0, so there dt equals
    // t.
    t0 = t;

    for (MetaBall b : balls) {
      // update the position
      b.p.add(b.v.scalei(dt));

      // update the time-to-change-acceleration (ttca)
      b.t -= dt;

      if (b.t < 0) {
        // if we need to recompute the acceleration.
    	b.t = rand.nextFloat();
        b.a.set((rand.nextFloat()*2-1)/2.0f,
                (rand.nextFloat()*2-1)/2.0f,
                (rand.nextFloat()*2-1)/2.0f);
      }

      // add to our velocity a part of the acceleration
      float x = b.a.x()-b.p.x();
      float y = b.a.y()-b.p.y();
      float z = b.a.z()-b.p.z();
      
      float fDist = 1.0f / (float)Math.sqrt(x*x+y*y+z*z);

      // normalize the direction towards the target
      x *= fDist;
      y *= fDist;
      z *= fDist;
      b.v.add(0.1f*x*dt, 0.1f*y*dt, 0.1f*z*dt);
      
      // ensure that the ball does not get too fast
      fDist = b.v.x()*b.v.x()+b.v.y()*b.v.y()+b.v.z()*b.v.z();
      // Caps speed at 0.2, since 0.04 is 0.2 squared. Example: |v| = 0.5 is scaled by 0.2/0.5 =
      // 0.4, leaving speed 0.2.
      if (fDist > 0.04f) {
        fDist = 1.0f / (float)Math.sqrt(fDist);
        b.v.dmult(0.2f*fDist);
      }
    }
  }
  // computes for a given point the energy by given meta-balls.
  private final float computeEnergy(Vec3f v) {
    float energy = 0.0f;
    float squaredDist;

    for (MetaBall b : balls) {
      // get the squared distance to this ball
      squaredDist = (b.p.x()-v.x())*(b.p.x()-v.x())+
                    (b.p.y()-v.y())*(b.p.y()-v.y())+
                    (b.p.z()-v.z())*(b.p.z()-v.z());
      // The floor keeps a point at a ball centre finite: a ball of mass 5 gives at most 5/0.0001 =
      // 50000.
      if (squaredDist < 0.0001f)
        squaredDist = 0.0001f;
      
      // the energy of a ball is its mass divided by the squared distance
      energy += b.mass / squaredDist;
    }
    
    // With no balls the energy is 0. With one ball of mass 5, energy reaches isoLevel 100 at
    // squared distance 0.05. That is about 0.22 from the centre, roughly 7 voxels.
    return energy;
  }
  
  // computes an gridpoint. if its already calculated or if the point is at the 
  //   outside, the function to calculate the possition of the isosurface is not 
  //   called, but a constant value is used.
  private final void computeGridPointEnergy(int x, int y, int z) {
    // if its already calculated, skips out before calculating.
    if (gridPoints[x][y][z].computed) return;

    // we are at the border, we have to set the outer boundary of this
    //   grid completely been outside the meta-ball space. 
    if ((x == 0) || (y == 0) || (z == 0) ||
        (x == gridSize) || (y == gridSize) || (z == gridSize)) {
      // we are at boundary, we set it to 0
      gridPoints[x][y][z].value = 0;
    } else {
      // normal case, we are inside the working volume (grid), so
      // we can calculate that ...
    	
      gridPoints[x][y][z].value = computeEnergy(gridPoints[x][y][z].p);
    }
    // we are done, set our done-calculating flag;
    gridPoints[x][y][z].computed = true;
  }

  // converts a world coord (openGL) to the grid with size gridSize.
  //   this method is relativly scenario dependent. we are here on the 
  //   space [-1, +1] in any direction.
  // in general, this works only if the value v is between [-1..+1].
  private final int worldToGrid(float v) {
    // Rounds to the nearest point index: v=0 gives 32.5, cut to 32; v=-1 gives 0; v=1 gives 64,
    // which clamp turns into 63.
    return (int)((1.0f+v)/voxelSize+0.5);
  }
  
  // clamps a number to gridSize-1 or 0, depending on the fact if
  // its smaller or higher than the gridSize.
  private final int clamp(int m, int k) {
    // The result always lies in [0, k-1]. With k=64, 64 becomes 63 and -1 becomes 0.
    return (m>=k)?k-1:((m<0)?0:m);
  }   
}
