/*
 * Renders a scene into the six faces of a cube-map texture through one framebuffer object, then
 * samples that texture as a reflection map. The constructor builds the texture, a shared depth
 * renderbuffer and the framebuffer, attaching face i to colour attachment i, and initViews stores
 * one fixed rotation per face. A render pass calls beginRender, then beginRenderFace and
 * endRenderFace for each face index 0 to 5, then endRender. These calls push and pop the
 * projection matrix, the modelview matrix and the viewport attribute in matching pairs. bind and
 * unbind wrap the drawing of reflective objects with the finished texture.
 */
package demo.texture;

import demo.util.MatrixUtil;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

public class DynamicCubemap {
    
    /**
     * Names of the framebuffer and of the depth renderbuffer that every face shares; delete frees
     * both.
     */
    protected int fbo, depthBuffer;
    protected final int imageSize;
    /**
     * Name of the cube-map texture whose six faces are the framebuffer's colour attachments.
     */
    protected int handle;
    /**
     * Six modelview rotations indexed by face, in the same POSITIVE_X + i order used for the
     * attachments.
     */
    protected float[][] view;
    protected GLU glu = new GLU();
    
    public DynamicCubemap(GL gl, int size) {
        imageSize = size;
        
        initViews(gl);
        
        int[] tmp = new int[1];
        gl.glGenTextures(1, tmp, 0);
        handle = tmp[0];
        gl.glBindTexture(GL.GL_TEXTURE_CUBE_MAP, handle);
        // Allocates storage for each face without data; face i is POSITIVE_X + i, so i runs +X,
        // -X, +Y, -Y, +Z, -Z.
        for(int i=0;i<6;i++) {
            gl.glTexImage2D(GL.GL_TEXTURE_CUBE_MAP_POSITIVE_X+i, 0, GL.GL_RGBA8, imageSize, imageSize, 0, GL.GL_RGBA, GL.GL_UNSIGNED_BYTE, null);
        }
        gl.glTexParameteri(GL.GL_TEXTURE_CUBE_MAP, GL.GL_TEXTURE_WRAP_S,
                GL.GL_CLAMP_TO_EDGE);
        gl.glTexParameteri(GL.GL_TEXTURE_CUBE_MAP, GL.GL_TEXTURE_WRAP_T,
                GL.GL_CLAMP_TO_EDGE);
        gl.glTexParameteri(GL.GL_TEXTURE_CUBE_MAP, GL.GL_TEXTURE_WRAP_R,
                GL.GL_CLAMP_TO_EDGE);
        
        gl.glTexParameteri(GL.GL_TEXTURE_CUBE_MAP, GL.GL_TEXTURE_MAG_FILTER,
                GL.GL_LINEAR);
        gl.glTexParameteri(GL.GL_TEXTURE_CUBE_MAP, GL.GL_TEXTURE_MIN_FILTER,
                GL.GL_LINEAR);
        
        gl.glBindTexture(GL.GL_TEXTURE_CUBE_MAP, 0);
        
        gl.glGenRenderbuffersEXT(1, tmp, 0);
        depthBuffer = tmp[0];
        gl.glBindRenderbufferEXT(GL.GL_RENDERBUFFER_EXT, depthBuffer);
        // One depth buffer serves all faces; beginRenderFace clears it before each face so depth
        // from the previous face is not reused.
        gl.glRenderbufferStorageEXT(GL.GL_RENDERBUFFER_EXT, GL.GL_DEPTH_COMPONENT, imageSize, imageSize);
        
        gl.glGenFramebuffersEXT(1, tmp, 0);
        fbo = tmp[0];
        gl.glBindFramebufferEXT(GL.GL_FRAMEBUFFER_EXT, fbo);
        // Each face has its own colour attachment, so switching faces only needs glDrawBuffer
        // rather than reattaching the texture.
        for(int i=0;i<6;i++) {
            gl.glFramebufferTexture2DEXT(GL.GL_FRAMEBUFFER_EXT, GL.GL_COLOR_ATTACHMENT0_EXT+i,
                    GL.GL_TEXTURE_CUBE_MAP_POSITIVE_X+i, handle, 0);
        }
        gl.glFramebufferRenderbufferEXT(GL.GL_FRAMEBUFFER_EXT, GL.GL_DEPTH_ATTACHMENT_EXT, GL.GL_RENDERBUFFER_EXT, depthBuffer);
        
        // The status is only printed; the constructor finishes either way.
        int status = gl.glCheckFramebufferStatusEXT(GL.GL_FRAMEBUFFER_EXT);
        if (status == GL.GL_FRAMEBUFFER_COMPLETE_EXT) {
            System.out.println("FBO complete");
        } else {
            System.out.println("FBO _in_complete!");
        }
        gl.glBindFramebufferEXT(GL.GL_FRAMEBUFFER_EXT, 0);
    }
    
    /**
     * Builds each face's rotation by loading identity, applying one rotation and reading the
     * result back, with a push and pop around the whole sequence so the caller's current matrix is
     * left as it was.
     */
    protected void initViews(GL gl) {
        view = new float[6][];
        
        gl.glPushMatrix();
        gl.glLoadIdentity();
        
        gl.glRotatef(90, 0, 1, 0);
        view[0] = MatrixUtil.getModelView(gl);
        gl.glLoadIdentity();
        
        gl.glRotatef(-90, 0, 1, 0);
        view[1] = MatrixUtil.getModelView(gl);
        gl.glLoadIdentity();
        
        gl.glRotatef(90, 1, 0, 0);
        view[2] = MatrixUtil.getModelView(gl);
        gl.glLoadIdentity();
        
        gl.glRotatef(-90, 1, 0, 0);
        view[3] = MatrixUtil.getModelView(gl);
        gl.glLoadIdentity();
        
        // Face 4 applies no rotation, so its view is the identity matrix.
        view[4] = MatrixUtil.getModelView(gl);
        gl.glLoadIdentity();
        
        // Face 5 turns half a circle about Y, facing opposite to face 4.
        gl.glRotatef(180, 0, 1, 0);
        view[5] = MatrixUtil.getModelView(gl);
        
        gl.glPopMatrix();
    }
    
    public void bind(GL gl) {
        gl.glBindTexture(GL.GL_TEXTURE_CUBE_MAP, handle);
        gl.glEnable(GL.GL_TEXTURE_CUBE_MAP);
        
        // Reflection-map generation computes S, T and R from each vertex's reflected view vector,
        // which indexes the cube map directly.
        gl.glTexGeni(GL.GL_S, GL.GL_TEXTURE_GEN_MODE, GL.GL_REFLECTION_MAP);
        gl.glTexGeni(GL.GL_T, GL.GL_TEXTURE_GEN_MODE, GL.GL_REFLECTION_MAP);
        gl.glTexGeni(GL.GL_R, GL.GL_TEXTURE_GEN_MODE, GL.GL_REFLECTION_MAP);
        
        gl.glEnable(GL.GL_TEXTURE_GEN_S);
        gl.glEnable(GL.GL_TEXTURE_GEN_T);
        gl.glEnable(GL.GL_TEXTURE_GEN_R);
        
        // transpose of modelview rotation
        MatrixUtil.setTexture(gl, MatrixUtil.getInverseModelViewRotation(gl));
    }
    
    public void unbind(GL gl) {
        gl.glDisable(GL.GL_TEXTURE_GEN_S);
        gl.glDisable(GL.GL_TEXTURE_GEN_T);
        gl.glDisable(GL.GL_TEXTURE_GEN_R);
        
        gl.glDisable(GL.GL_TEXTURE_CUBE_MAP);
        
        // Resets the texture matrix loaded by bind, so later texturing is not rotated, and returns
        // to modelview mode for the caller.
        gl.glMatrixMode(GL.GL_TEXTURE);
        gl.glLoadIdentity();
        gl.glMatrixMode(GL.GL_MODELVIEW);
    }
    
    public void beginRender(GL gl) {
        // Unbinds the cube map so it is not sampled while its own faces are being written.
        gl.glBindTexture(GL.GL_TEXTURE_CUBE_MAP, 0);
        gl.glBindFramebufferEXT(GL.GL_FRAMEBUFFER_EXT, fbo);
        
        gl.glMatrixMode(GL.GL_PROJECTION);
        gl.glPushMatrix();
        gl.glLoadIdentity();
        // A 90 degree field of view with aspect 1 makes each face cover exactly a quarter turn, so
        // adjacent faces meet at their edges.
        glu.gluPerspective(90, 1.0, .01f, 100.0f);
        gl.glMatrixMode(GL.GL_MODELVIEW);
        
        // backup
        gl.glPushAttrib(GL.GL_VIEWPORT_BIT);
        
        gl.glViewport(0, 0, imageSize, imageSize);
    }
    
    /**
     * face must be 0 to 5, or view[face] throws; the modelview pushed here is popped by
     * endRenderFace.
     */
    public void beginRenderFace(GL gl, int face) {
        gl.glPushMatrix();
        gl.glLoadMatrixf(view[face], 0);
        gl.glDrawBuffer(GL.GL_COLOR_ATTACHMENT0_EXT + face);
        gl.glClear(GL.GL_COLOR_BUFFER_BIT|GL.GL_DEPTH_BUFFER_BIT);
    }
    
    public void endRenderFace(GL gl, int face) {
        // face is not used; this pop only has to match the push in beginRenderFace.
        gl.glPopMatrix();
    }
    
    public void endRender(GL gl) {
        // Pops the projection pushed in beginRender; the viewport attribute is popped next,
        // restoring the caller's size.
        gl.glMatrixMode(GL.GL_PROJECTION);
        gl.glPopMatrix();
        gl.glMatrixMode(GL.GL_MODELVIEW);
        
        // restore
        gl.glPopAttrib();
        
        // Returns to the window framebuffer and its back buffer, since the draw buffer was last
        // set to a colour attachment.
        gl.glBindFramebufferEXT(GL.GL_FRAMEBUFFER_EXT, 0);
        gl.glDrawBuffer(GL.GL_BACK);
    }
    
    public void delete(GL gl) {
        // The local array shadows the field, so the texture name is read as this.handle.
        int[] handle = new int[] { fbo };
        gl.glDeleteFramebuffersEXT(1, handle, 0);
        handle[0] = depthBuffer;
        gl.glDeleteRenderbuffersEXT(1, handle, 0);
        handle[0] = this.handle;
        gl.glDeleteTextures(1, handle, 0);
    }
    
    public int getSize() {
        return imageSize;
    }
    
}
