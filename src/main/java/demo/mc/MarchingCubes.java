package demo.mc;

import java.util.Vector;

import javax.media.opengl.GL;

/**
 * marching cubes for this package's cells and balls: hands on to
 * demo.fastmc.MarchingCubes, which holds the tables and the algorithm.
 */
public class MarchingCubes {

	private final Vector<MetaBall> balls;

	public MarchingCubes(Vector<MetaBall> balls) {
		this.balls = balls;
	}

	/**
	 * emits the triangles of the cell (between glBegin(GL_TRIANGLES) and glEnd)
	 * and returns its case
	 */
	public int polygonise(GL gl, GridCell cell, float isoLevel) {
		return demo.fastmc.MarchingCubes.polygonise(gl, cell.points, p -> p.p, p -> p.value, balls, b -> b.p,
				b -> b.mass, isoLevel);
	}
}
