package demo.mc;

import demo.util.Vec3f;

import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;

import javax.media.opengl.GL;

/**
 * Metaball field sampled on a 25x25x25 cell grid spanning -1..1 on each axis. It is turned into
 * triangles by marching cubes every frame.
 */
public class Metaballs {
	
	private final int 						numBalls = 5;
	private final Vector<MetaBall>			balls = new Vector<MetaBall>();
	
	private final int						gridSize = 25;
	/**
	 * Each cell is 2/25 = 0.08 world units wide.
	 */
	private final float						voxelSize = 2f / gridSize;
	/**
	 * A lone ball of mass 5 reaches energy 100 where 5/d² = 100, at a distance of about 0.224.
	 * That distance is its visible radius.
	 */
	private final float						isoLevel = 100f;
	
	private final GridPoint[][][] 			gridPoints;
	private final GridCell[][][]			gridCells;
	private final ArrayList<GridCell>		neighbours = new ArrayList<GridCell>();
	/**
	 * The seed is fixed, so the balls follow the same paths on every run.
	 */
	private final Random					rand = new Random(1L);
	
	private float 							t0 = 0f;
	private final MarchingCubes				mc;

	public Metaballs(GL gl) {

		gridPoints = new GridPoint[gridSize+1][gridSize+1][gridSize+1];
		gridCells = new GridCell[gridSize][gridSize][gridSize];
		
		for(int i = 0; i < numBalls; i++) {
			MetaBall b = new MetaBall();
			b.p = new Vec3f(0, 0, 0);
			b.v = new Vec3f(0, 0, 0);
			b.a = new Vec3f((rand.nextFloat()*2f-1f)/2f, (rand.nextFloat()*2f-1f)/2f, (rand.nextFloat()*2f-1f)/2f);
			b.t = rand.nextFloat();
			b.mass = 5f;
			balls.add(b);
		}
		
		// Marching cubes is used to find the vertices which lie exactly on
		// the metaball's boundary surface 
		mc = new MarchingCubes(balls);
		
		// Create the grid points
		for(int x = 0; x < gridSize+1; x++) {
			for(int y = 0; y < gridSize+1; y++) {
				for(int z = 0; z < gridSize+1; z++) {
					// Indices 0..25 map to -1..1, with z reversed: z index 0 lies at +1 and 25 at
					// -1. For example, x=5 gives 2*5/25-1 = -0.6.
					gridPoints[x][y][z] = new GridPoint(2f*x/gridSize-1, 2f*y/gridSize-1, 1f-2f*z/gridSize);
				}
			}
		}
		
		// Create the cells
		for(int x = 0; x < gridSize; x++) {
			for(int y = 0; y < gridSize; y++) {
				for(int z = 0; z < gridSize; z++) {
					GridCell c = new GridCell();
					
					// Corners 0-3 form the lower face in y, and 4-7 repeat them one step higher.
					// Cells reach index+1, which is why gridPoints is one larger per axis.
					c.points[0] = gridPoints[x][y][z];
					c.points[1] = gridPoints[x+1][y][z];
					c.points[2] = gridPoints[x+1][y][z+1];
					c.points[3] = gridPoints[x][y][z+1];
					c.points[4] = gridPoints[x][y+1][z];
					c.points[5] = gridPoints[x+1][y+1][z];
					c.points[6] = gridPoints[x+1][y+1][z+1];
					c.points[7] = gridPoints[x][y+1][z+1];
					
					c.x = x;
					c.y = y;
					c.z = z;
					
					gridCells[x][y][z] = c;

				}
			}
		}
		
		// Compute each grid point's energy value based upon the metaballs' potential energy
		for(int x = 0; x < gridSize+1; x++) {
			for(int y = 0; y < gridSize+1; y++) {
				for(int z = 0; z < gridSize+1; z++) {
					computeGridPointEnergy(x, y, z);
				}
			}
		}

	}
	
	public void render(GL gl) {
		
		// All of the frame's triangles go inside this single glBegin/glEnd pair. The energy pass
		// between them makes no GL calls.
		gl.glBegin(GL.GL_TRIANGLES);
		
		// Compute each grid point's energy value based upon the metaballs' potential energy
		for(int x = 0; x < gridSize+1; x++) {
			for(int y = 0; y < gridSize+1; y++) {
				for(int z = 0; z < gridSize+1; z++) {
					computeGridPointEnergy(x, y, z);
				}
			}
		}
		
		// Polygonise each grid cell that is not yet computed
		for(int x = 0; x < gridSize; x++) {
			for(int y = 0; y < gridSize; y++) {
				for(int z = 0; z < gridSize; z++) {
					if(!gridCells[x][y][z].computed) {
						mc.polygonise(gl, gridCells[x][y][z], isoLevel);
					}
				}
			}
		}
		
		gl.glEnd();
		
	}
	
	public void update(float t) {
		
		// dt is measured from the previous call, and the first call measures from 0.
		float dt = t - t0;
		t0 = t;

		// Make the metaballs move
		for(MetaBall b : balls) {
			
			b.p.add(b.v.scalei(dt));
			b.t -= dt;
			// When the lifetime runs out, a new one in [0,1) is picked, with a destination within
			// ±0.25 per axis. That is half the ±0.5 spread used at construction.
			if(b.t < 0) {
				b.t = rand.nextFloat();
				b.a.set((rand.nextFloat()*2f-1f)/4f, (rand.nextFloat()*2f-1f)/4f, (rand.nextFloat()*2f-1f)/4f);
			}
			
			// Acceleration - Spring to the destination point 'a' 
			float x = b.a.x() - b.p.x();
			float y = b.a.y() - b.p.y();
			float z = b.a.z() - b.p.z();
			// The reciprocal distance normalises the direction, so the pull has the same strength
			// at any range.
			float fDist = 1f / (float)Math.sqrt(x*x + y*y + z*z);
			x *= fDist;
			y *= fDist;
			z *= fDist;
			
			// Accelerate the ball towards its destination, scaled by the time step
			b.v.add(0.1f*x*dt, 0.1f*y*dt, 0.1f*z*dt);
			
			// Limit the ball's velocity
			fDist = b.v.x()*b.v.x() + b.v.y()*b.v.y() + b.v.z()*b.v.z();		// the squared speed
			// 0.04 is the squared limit, giving a top speed of 0.2.
			if(fDist > 0.04f) {
				fDist = 1f / (float)Math.sqrt(fDist);  	// Finish the math to get the reciprocal of the magnitude
				b.v.dmult(0.2f * fDist);			     	// Scale the velocity down to a magnitude of 0.2
			}
			
		}

	}
	
	/**
	 * Computes the potential energy of a three-dimensional vector in space surrounded by metaballs
	 * @param v A vector3 position in space
	 * @return The total potential energy
	 */
	private final float computeEnergy(Vec3f v) {
		
		float energy = 0f;
		
		for(MetaBall b : balls) {
			// Compute the ball's potential energy at the specified vector
			// Check for a near-zero sized vector. In case the vector is 
			// too close to the metaball's center the result is undefined
			// and should be clamped with a minimum separation threshold
			float squaredDist = (b.p.x()-v.x()) * (b.p.x()-v.x()) + 
			                    (b.p.y()-v.y()) * (b.p.y()-v.y()) + 
			                    (b.p.z()-v.z()) * (b.p.z()-v.z());
			// The clamp caps one ball's contribution at 5 / 0.0001 = 50000.
			if(squaredDist < 0.0001f)
				squaredDist = 0.0001f;

			// The potential energy varies inversely proportionate to squared distance
			energy += b.mass / squaredDist;
		}
		
		return energy;
		
	}
	
	/**
	 * Computes a grid point's potential energy; points on the grid border get zero
	 * @param x Grid point's x-index in the 3d grid
	 * @param y Grid point's y-index in the 3d grid
	 * @param z Grid point's z-index in the 3d grid
	 */
	private final void computeGridPointEnergy(int x, int y, int z) {
		
		// Border points stay at 0, below isoLevel, so the surface always closes inside the grid
		// instead of being cut open at its edges.
		if(x == 0 || y == 0 || z == 0 || x == gridSize || y == gridSize || z == gridSize) {
			gridPoints[x][y][z].value = 0f;
		}
		else {
			gridPoints[x][y][z].value = computeEnergy(gridPoints[x][y][z].p);
		}
		
	}
	
	private final int worldToGrid(float x) {
		return (int)((1f+x) / voxelSize + 0.5);
	}
	
	private final int clamp(int m, int k) {
		if(m >= k) {
			return k-1;
		}
		else if(m < 0) {
			return 0;
		}
		return m;
	}

}
