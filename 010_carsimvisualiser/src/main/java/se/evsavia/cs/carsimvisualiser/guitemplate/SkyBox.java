package se.evsavia.cs.carsimvisualiser.guitemplate;

import javax.media.j3d.Group;

/**
 * ******************************************************************************************
 * *  This class is responsible for the skybox in the world                                 *
 * ******************************************************************************************
 */
public class SkyBox extends Group {

}
