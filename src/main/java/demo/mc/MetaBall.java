package demo.mc;

import demo.util.Vec3f;

/**
 * Mass is the numerator of the ball's 1/d² energy. t is counted down in Metaballs.update.
 */
public class MetaBall {

	public float 			mass;		// The metaball's mass
	public float			t;			// The metaball's time to live
	public Vec3f			p;			// The metaball's center p
	public Vec3f			v;			// The metaball's velocity 
	public Vec3f			a;			// The metaball's destination p 

}
