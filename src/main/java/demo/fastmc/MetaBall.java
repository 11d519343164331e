package demo.fastmc;

import demo.util.Vec3f;

/**
 * this class models a metaball. for each meta-ball we define a position
 * p, a speed v, an acceleration a and a mass. other algorithms e.g. the
 * "Blobtree" define a charge q instead of a mass. we add t as variable
 * to specify the time until we set a new acceleration.
 */
public class MetaBall {
  
  /** position of the metaball */
  public Vec3f p;
  /** speed of the metaball */
  public Vec3f v;
  /** acceleration of the metaball */
  public Vec3f a;
  
  /** time until we change the acceleration */
  public float t;
  /** mass of the metaball. in other algorithms this is defined as "charge q" */
  public float mass;
}
