// Stand-in for GPUImage 1.x's GPUImage (the GL camera renderer, not to be had on a JVM host): it gives the
// surface a renderer that clears each frame, starts the camera preview and keeps the filter; it filters no frames.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GPUImage {
	public interface OnPictureSavedListener {
		void onPictureSaved(Uri uri);
	}

	final Context context;
	GLSurfaceView glSurfaceView;
	Camera camera;
	GPUImageFilter filter = new GPUImageFilter();

	public GPUImage(Context context) {
		this.context = context;
	}

	public void setGLSurfaceView(GLSurfaceView view) {
		glSurfaceView = view;
		view.setEGLContextClientVersion(2);
		view.setRenderer(new GLSurfaceView.Renderer() {
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {
				gl.glClearColor(0, 0, 0, 1);
			}

			public void onSurfaceChanged(GL10 gl, int width, int height) {
				gl.glViewport(0, 0, width, height);
			}

			public void onDrawFrame(GL10 gl) {
				gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
			}
		});
		view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		view.requestRender();
	}

	/** Starts the camera's preview; degrees and the flips are not applied, as no frame is drawn. */
	public void setUpCamera(Camera camera, int degrees, boolean flipHorizontal, boolean flipVertical) {
		this.camera = camera;
		camera.startPreview();
		requestRender();
	}

	public void setFilter(GPUImageFilter filter) {
		this.filter = filter;
		requestRender();
	}

	/** Drops the image shown (the camera's last frame). */
	public void deleteImage() {
		camera = null;
		requestRender();
	}

	private void requestRender() {
		if (glSurfaceView != null)
			glSurfaceView.requestRender();
	}
}
