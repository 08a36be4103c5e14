package se.evsavia.cs.carsimvisualiser.objects;

import javax.media.j3d.Appearance;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.QuadArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Texture2D;

import se.evsavia.cs.carsimvisualiser.Messenger;
import se.evsavia.cs.carsimvisualiser.NewTextureJarLoader;

/**
 * One textured quad centred in the XY plane (x from -length/2 to length/2, y from -width/2 to
 * width/2), facing +z. The texture is loaded from the classpath and covers the quad once.
 */
public class TexturedXYPlane extends Shape3D {

	public TexturedXYPlane(String texturePath, float length, float width) {
		float x = length / 2.0f;
		float y = width / 2.0f;
		QuadArray quad = new QuadArray(4, GeometryArray.COORDINATES | GeometryArray.NORMALS
				| GeometryArray.TEXTURE_COORDINATE_2);
		quad.setCoordinates(0, new float[] { -x, -y, 0, x, -y, 0, x, y, 0, -x, y, 0 });
		quad.setTextureCoordinates(0, 0, new float[] { 0, 0, 1, 0, 1, 1, 0, 1 });
		for (int i = 0; i < 4; i++)
			quad.setNormal(i, new float[] { 0, 0, 1 });
		setGeometry(quad);

		Appearance a = new Appearance();
		NewTextureJarLoader textureLoader = new NewTextureJarLoader(texturePath);
		ImageComponent2D image = textureLoader.getImage();
		if (image == null) {
			Messenger.message("load failed for texture: " + texturePath + "\n");
		} else {
			Texture2D texture = new Texture2D(Texture2D.BASE_LEVEL, Texture2D.RGB,
					image.getWidth(), image.getHeight());
			texture.setImage(0, image);
			texture.setEnable(true);
			texture.setMagFilter(Texture2D.NICEST);
			a.setTexture(texture);
		}
		setAppearance(a);
	}
}
