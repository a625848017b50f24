/*
 * Base class for every game scene. Its constructor reads the shared engine, activity, vertex
 * buffer manager and camera from the ResourceManager singleton, registers the scene with
 * SceneFactory, and calls initScene last. Subclasses build their content in initScene, clean up in
 * release, and may override the empty event and pause hooks.
 */
package com.brirotra.ravestar.base;

import com.brirotra.ravestar.GameActivity;
import com.brirotra.ravestar.resources.ProgressManager;
import com.brirotra.ravestar.resources.ResourceManager;
import com.brirotra.ravestar.resources.SceneFactory;
import com.brirotra.ravestar.resources.SceneManager;

import org.andengine.c.e.e_2;

public abstract class BaseScene extends e_2
{
	//---------------------------------------------
	// VARIABLES
	//---------------------------------------------
	protected ResourceManager resources;
	protected org.andengine.b.a_2 engine;
	protected GameActivity activity;
	protected org.andengine.opengl.d.e_2 vbom;
	protected org.andengine.b.a.a_2 camera;
	protected float cameraWidth;
	protected float cameraHeight;
	protected SceneFactory trackManager;
	protected ProgressManager progressManager;
	
	
	public BaseScene()
	{
		this.resources = ResourceManager.getInstance();
		this.trackManager = SceneFactory.getInstance();
		
		// The scene is handed to SceneFactory before initScene runs, so it is registered while its
		// content is still unbuilt.
		trackManager.setScene(this);
		progressManager = ProgressManager.getInstance();
		engine = resources.engine;
		activity = resources.activity;
		vbom = resources.vertexBufferManager;
		camera = resources.camera;
		// Both values are read once here and are not updated if the camera changes later.
		cameraWidth = camera.g();
		cameraHeight = camera.f();
		
		// This runs inside the superclass constructor, before a subclass's own field initializers
		// and constructor body, so initScene must not depend on them.
		initScene();
	}
	
	public abstract void initScene();
	public abstract void release();

	public abstract SceneManager.SceneType getSceneType();
	
	/**
	 * These hooks do nothing by default; a scene overrides only the ones it handles.
	 */
	public  void onEvent( String eventName, boolean completed, boolean unused ) { }
	public void onSimpleEvent( String eventName, boolean available) {}
	public void onPause(){ }
	
	public abstract void onBackKeyPressed();
}
