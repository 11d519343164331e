/*
 * Animates five balls of mass 5 that drift toward random targets and draws the surface where their
 * summed energy equals 100. The surface is built with marching cubes over a 25×25×25 cell grid
 * spanning -1 to 1 on each axis. update moves the balls; render then refreshes the energy of every
 * grid point and polygonises the cells inside one glBegin/glEnd pair, so the triangles show the
 * positions from the last update.
 */
package demo.bp08;

import demo.util.Vec3f;

import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;

import javax.media.opengl.GL;

public class Metaballs {
	// number of metaballs in the field
	private final int numBalls = 5;
	// metaball parameters
	private final Vector<MetaBall> balls = new Vector<MetaBall>();

	// number of cells in one direction
	private final int gridSize = 25;
	// size of a voxel
	private final float voxelSize = 2.0f / gridSize;
	// value of the isosurface
	private final float isoLevel = 100;
	// grid points
	private final GridPoint gridPoints[][][];
	// grid cells
	private final GridCell gridCells[][][];
	private final ArrayList<GridCell> neighbours = new ArrayList<GridCell>();

	private final Random rand;

	private float t0;

	// Marching Cubes render
	private final MarchingCubes mc;

	public Metaballs(GL gl) {
		// The fixed seed 1 makes ball targets and timers repeat identically on every run.
		rand = new Random(1);
		t0 = 0;

		// allocate
		gridPoints = new GridPoint[gridSize + 1][gridSize + 1][gridSize + 1];
		// 26 points per axis bound 25 cells; neighbouring cells share the same GridPoint objects,
		// so each energy value is stored once and read by up to eight cells.
		gridCells = new GridCell[gridSize][gridSize][gridSize];

		for (int i = 0; i < numBalls; i++) {
			MetaBall b = new MetaBall();
			b.p = new Vec3f(0, 0, 0);
			b.v = new Vec3f(0, 0, 0);
			// All balls start at rest at the origin, with initial targets within ±0.5 per axis.
			b.a = new Vec3f((rand.nextFloat() * 2 - 1) / 2, (rand.nextFloat() * 2 - 1) / 2, (rand
					.nextFloat() * 2 - 1) / 2);
			b.t = rand.nextFloat();
			b.mass = 5;
			balls.add(b);
		}

		mc = new MarchingCubes(balls);

		// Point (x, y, z) maps to world (2x/25-1, 2y/25-1, 1-2z/25); for example x = 5 gives -0.6,
		// while z runs from +1 down to -1.
		for (int x = 0; x < gridSize + 1; x++)
			for (int y = 0; y < gridSize + 1; y++)
				for (int z = 0; z < gridSize + 1; z++)
					gridPoints[x][y][z] = new GridPoint(2.0f * x / gridSize - 1, 2.0f * y / gridSize - 1,
							1 - 2.0f * z / gridSize);

		for (int x = 0; x < gridSize; x++)
			for (int y = 0; y < gridSize; y++)
				for (int z = 0; z < gridSize; z++) {
					GridCell c = new GridCell();
					// Corners 0 to 3 form the face at y and corners 4 to 7 the face at y+1, in the
					// order polygonise receives them.
					c.points[0] = gridPoints[x][y][z];
					c.points[1] = gridPoints[x + 1][y][z];
					c.points[2] = gridPoints[x + 1][y][z + 1];
					c.points[3] = gridPoints[x][y][z + 1];
					c.points[4] = gridPoints[x][y + 1][z];
					c.points[5] = gridPoints[x + 1][y + 1][z];
					c.points[6] = gridPoints[x + 1][y + 1][z + 1];
					c.points[7] = gridPoints[x][y + 1][z + 1];
					c.x = x;
					c.y = y;
					c.z = z;
					gridCells[x][y][z] = c;
				}

		for (int x = 0; x < gridSize + 1; x++)
			for (int y = 0; y < gridSize + 1; y++)
				for (int z = 0; z < gridSize + 1; z++)
					computeGridPointEnergy(x, y, z);
	}

	public void render(GL gl) {
		// Energies are recomputed before polygonising so that the triangles follow the ball
		// positions from the most recent update.
		gl.glBegin(GL.GL_TRIANGLES);
		
		for (int x = 0; x < gridSize + 1; x++)
			for (int y = 0; y < gridSize + 1; y++)
				for (int z = 0; z < gridSize + 1; z++)
					computeGridPointEnergy(x, y, z);

		for (int x = 0; x < gridSize; x++)
			for (int y = 0; y < gridSize; y++)
				for (int z = 0; z < gridSize; z++) {
					// Cells flagged as computed are skipped.
					if (gridCells[x][y][z].computed==false)
						mc.polygonise(gl,gridCells[x][y][z],isoLevel);
				}

		gl.glEnd();
	}

	public void update(float t) {
		// This is the time since the previous call; t0 starts at 0, so the first call steps by the
		// whole of t.
		float dt = t-t0;
		t0=t;
		
		for (MetaBall b : balls) {
			// Position moves with the velocity from before this step's acceleration.
			b.p.add(b.v.scalei(dt));

			// Each ball's timer counts down; when it expires the ball gets a new time in [0, 1)
			// and a new target within ±0.25 per axis.
			b.t -= dt;
			if (b.t < 0) {
				b.t = rand.nextFloat();
				b.a.set((rand.nextFloat() * 2 - 1) / 4, (rand.nextFloat() * 2 - 1) / 4, (rand
						.nextFloat() * 2 - 1) / 4);
			}

			// accelerate towards the target point
			float x = b.a.x() - b.p.x();
			float y = b.a.y() - b.p.y();
			float z = b.a.z() - b.p.z();

			float fDist = 1.0f / (float) Math.sqrt(x * x + y * y + z * z);
			x *= fDist;
			y *= fDist;
			z *= fDist;

			// The acceleration toward the target has a fixed size of 0.1 whatever the distance,
			// because the direction was normalised.
			b.v.add(x * 0.1f * dt, y * 0.1f * dt, z * 0.1f * dt);

			// limit speed
			fDist = b.v.x() * b.v.x() + b.v.y() * b.v.y() + b.v.z() * b.v.z();
			// Speed is capped at 0.2; for example v = (0.3, 0, 0.4) has length 0.5 and is scaled
			// by 0.2/0.5 = 0.4 to (0.12, 0, 0.16).
			if (fDist>0.2f * 0.2f) {
				fDist = 1.0f/(float)Math.sqrt(fDist);
				b.v.dmult(fDist*0.2f);
			}
		}
	}

	// ////////////////////////////////////////////////////////////////////////
	// private stuff

	private final float computeEnergy(Vec3f v) {
		float energy = 0;

		for (MetaBall b : balls) {
			float squaredDist = (b.p.x() - v.x()) * (b.p.x() - v.x()) + (b.p.y() - v.y()) * (b.p.y() - v.y())
					+ (b.p.z() - v.z()) * (b.p.z() - v.z());

			// The squared distance is floored at 0.0001, so a grid point on a ball centre gets at
			// most 50000 from that ball instead of a division by zero.
			if (squaredDist < 0.0001f)
				squaredDist = 0.0001f;
			// Energy falls off as mass over squared distance; with mass 5 and iso level 100, a
			// lone ball's surface lies at radius sqrt(0.05), about 0.224.
			energy += b.mass / squaredDist;
		}

		return energy;
	}

	private final void computeGridPointEnergy(int x, int y, int z) {
		// Border points are held at 0, below the iso level, so every surface closes inside the
		// grid.
		if ((x == 0 || y == 0 || z == 0 || x == gridSize || y == gridSize || z == gridSize)) {
			gridPoints[x][y][z].value = 0;
		} else {
			gridPoints[x][y][z].value = computeEnergy(gridPoints[x][y][z].p);
		}
	}

	// convert world to grid
	private final int worldToGrid(float x) {
		// This inverts the grid mapping with rounding: -1 maps to 0, 1 maps to 25, and 0 maps to
		// 13 (12.5 + 0.5, truncated).
		return (int) ((1.0f + x) / voxelSize + 0.5);
	}

	// clamp integer
	private final int clamp(int m, int k) {
		// The result is kept within [0, k-1].
		if (m >= k)
			return k - 1;
		if (m < 0)
			return 0;

		return m;
	}
}
