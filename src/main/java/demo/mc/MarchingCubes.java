package demo.mc;

import java.util.Vector;

import javax.media.opengl.GL;

/**
 * marching cubes for this package's cells and balls: hands on to the shared
 * core in demo.fastmc.MarchingCubes, which holds the tables and the algorithm.
 */
public class MarchingCubes {

	private final Vector<MetaBall> balls;
	private final float[] corners = new float[24];
	private final float[] values = new float[8];
	private float[] ballData = new float[0];

	public MarchingCubes(Vector<MetaBall> balls) {
		this.balls = balls;
	}

	/**
	 * emits the triangles of the cell (between glBegin(GL_TRIANGLES) and glEnd)
	 * and returns its case
	 */
	public int polygonise(GL gl, GridCell cell, float isoLevel) {
		for (int i = 0; i < 8; i++) {
			System.arraycopy(cell.points[i].p.vec, 0, corners, 3 * i, 3);
			values[i] = cell.points[i].value;
		}
		if (ballData.length != 4 * balls.size())
			ballData = new float[4 * balls.size()];
		for (int i = 0; i < balls.size(); i++) {
			MetaBall b = balls.get(i);
			System.arraycopy(b.p.vec, 0, ballData, 4 * i, 3);
			ballData[4 * i + 3] = b.mass;
		}
		return demo.fastmc.MarchingCubes.polygonise(gl, corners, values, isoLevel, ballData);
	}
}
