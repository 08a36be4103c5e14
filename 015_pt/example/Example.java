import se.evsavia.cs.pt.die.Die;
import se.evsavia.cs.pt.dots.Color;
import se.evsavia.cs.pt.dots.basic.DotWindow;
import se.evsavia.cs.pt.game.graphics.GameTemplate;
import se.evsavia.cs.pt.graphics.Sprite;
import se.evsavia.cs.pt.graphics.events.GraphicsWindow;
import se.evsavia.cs.pt.maze.MazeGenerator;
import se.evsavia.cs.pt.walk.Path;

/**
 * A short student program: a die, a solved maze in a dots window, the stepping stones, and a game
 * whose tick loop moves a sprite for three seconds.
 */
public class Example extends GameTemplate {
	private Sprite sprite;
	private int ticks;

	public void setup() {
		w = new GraphicsWindow(300, 200);
		w.moveTo(700, 0);
		sprite = new Sprite("/images/walk/stone.png", 50, 100);
		w.add(sprite);
		w.timeStep(50);
	}

	public void tick() {
		sprite.move(3, 0);
		if (++ticks == 60) quit();
	}

	public static void main(String[] args) {
		Die d = new Die();
		d.roll();
		System.out.println("Tärningen visar " + d.getNbrOfSpots());

		Path p = new Path(5);
		p.drawMan(0);
		p.drawManInWater(1);

		int[][] m = MazeGenerator.generate(6, 9);
		MazeGenerator.solve(m);
		DotWindow dots = new DotWindow(m[0].length, m.length, 20);
		for (int r = 0; r < m.length; r++)
			for (int c = 0; c < m[r].length; c++)
				dots.setDot(c, r, m[r][c] == 1 ? Color.BLACK : m[r][c] == 2 ? Color.RED : Color.WHITE);

		Example game = new Example();
		game.run();
		System.out.println("Spelet tickade " + game.ticks + " gånger");
		System.exit(0);
	}
}
