package se.evsavia.cs.pt.dots;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Ett f&ouml;nster som visar ett rutn&auml;t av punkter i olika f&auml;rger.
 */
public class DotWindow_ {
    
    protected JFrame frame;
    
    protected DotPanel panel;
    
    /* Punkternas färger. */
    protected DotGrid grid;
    
    protected int xSize, ySize;
    
    protected int dotSize;
    
    protected boolean autoUpdate;
    
    /**
     * Skapa ett nytt f&ouml;nster.
     * 
     * @param xSize Antalet punkter horisontellt.
     * @param ySize Antalet punkter vertikalt.
     * @param dotSize Antalet pixlar en punkt upptar b&aring;de horisontellt 
     * och vertikalt.
     */
    protected DotWindow_(final int xSize, final int ySize, final int dotSize) {
        this.xSize = xSize;
        this.ySize = ySize;
        this.dotSize = dotSize;
        
        autoUpdate = true;
        
        // This only affects frames created after the call, so it must come before new JFrame.
        JFrame.setDefaultLookAndFeelDecorated(true);
        
        frame = new JFrame("DotWindow");
        // Closing the window ends the whole program.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        
        grid = new DotGrid(xSize, ySize);
        
        // The panel's pixel size is dots times dotSize. For example, 40 by 30 dots at 10 pixels
        // gives 400 by 300.
        panel = new DotPanel(xSize * dotSize, ySize * dotSize, xSize, ySize, 
            grid);
        
        panel.setBorder(BorderFactory.createLoweredBevelBorder());
        
        frame.getContentPane().add(panel, BorderLayout.CENTER);
        
        // The preferred size must be set before pack so that the frame is sized to fit the grid.
        panel.setPreferredSize(new Dimension(xSize * dotSize, ySize * dotSize));
        
        // pack makes the panel displayable. createImage returns null before that, so fillWith
        // below must not come earlier.
        frame.pack();
        
        frame.setVisible(true);
        frame.setResizable(false);
        
        // The grid is already white. This call also creates the off-screen image and paints it.
        fillWith(Color.WHITE);
    }
    
    /**
     * Fyll hela f&ouml;nstret med en f&auml;rg.
     * 
     * @param c Den f&auml;rg som ska fylla ytan.
     */
    public void fillWith(Color c) {
        // Every cell gets the same Color object.
        grid.fill(c);
        
        panel.updateAll();
    }
    
    /**
     * Kastas n&auml;r en punkt utanf&ouml;r f&ouml;nstret anges.
     */
    static final class InvalidCoordinateException extends RuntimeException {
        
        public InvalidCoordinateException(String message) {
            super(message);
        }
    }
    
    /**
     * Ge en punkt en f&auml;rg. Punkterna numreras fr&aring;n &ouml;vre 
     * v&auml;nstra h&ouml;rnet.
     * 
     * @param x Punktens x-koordinat.
     * @param y Punktens y-koordinat.
     * @param dotColor F&auml;rgen punkten ska ges.
     * 
     * @throws InvalidCoordinateException Om punkten ligger utanf&ouml;r f&ouml;nstret.
     */
    public void setDot(final int x, final int y, final Color dotColor) {
        if(insideGrid(x, y)) {
            grid.setCell(x, y, dotColor);
            
            // With autoUpdate off, only the grid changes. The screen shows the change after
            // update().
            if(autoUpdate)
                panel.updateDot(x, y);
        }
        
        else
            throw new InvalidCoordinateException(
                "setDot med ogiltiga koordinater: (" + x + "," + y + ")");
    }
    
    /**
     * H&auml;mta en punkts f&auml;rg.
     *
     * @param x Punktens x-koordinat.
     * @param y Punktens y-koordinat.
     * 
     * @return Punktens f&auml;rg.
     * 
     * @throws InvalidCoordinateException Om punkten ligger utanf&ouml;r f&ouml;nstret.
     */
    public Color getDot(final int x, final int y) {
        if(insideGrid(x, y))
            return grid.getCell(x, y);
        
        else
            throw new InvalidCoordinateException(
                "getDot med ogiltiga koordinater: (" + x + "," + y + ")");
    }
    
    /**
     * @return F&ouml;nstrets bredd, r&auml;knat i antalet punkter.
     */
    public int getWidth() {
        return xSize;
    }
    
    /**
     * @return F&ouml;nstrets h&ouml;jd, r&auml;knat i antalet punkter.
     */
    public int getHeight() {
        return ySize;
    }
    
    /**
     * @return Antalet pixlar en punkt upptar.
     */
    public int getDotSize() {
        return dotSize;
    }
    
    /**
     * Avg&ouml;r om punkterna ska ritas som cirklar eller rektanglar.
     * 
     * @param roundDots Om true ritas punkterna som cirklar.
     */
    protected void setRoundedDots(boolean roundDots) {
        panel.setRoundedDots(roundDots);
    }
    
    /**
     * Rita punkterna som cirklar mot en bakgrundsf&auml;rg.
     * 
     * @param background Bakgrundens f&auml;rg.
     */
    public void useCircularDots(Color background) {
        // This fills the whole off-screen image with the background first, so it shows in the
        // corners around each circle. updateAll then draws the dots on top.
        panel.setBackground(background);
        panel.setRoundedDots(true);
        panel.updateAll();
    }
    
    /**
     * Rita punkterna som rektanglar.
     */
    public void useRectangularDots() {
        // This only repaints. Dots already drawn as circles stay circles in the off-screen image
        // until update or setDot draws them again.
        panel.setRoundedDots(false);
    }
    
    /* Avgör om en punkt ligger innanför rutnätet. */
    protected boolean insideGrid(int x, int y) {
        if(x >= 0 && x < grid.xSize && y >= 0 && y < grid.ySize)
            return true;
        
        else
            return false;
    }
    
    /* Räknar om en pixelposition i x-led till en punktkoordinat. */
    protected int translateX(int x) {
        // Converts a pixel to a dot index by scaling and rounding down. With 400 pixels and 40
        // dots, pixel 123 gives dot 12.
        return(int) (Math.floor((double) x * panel.xSize / panel.width));
    }
    
    /* Räknar om en pixelposition i y-led till en punktkoordinat. */
    protected int translateY(int y) {
        return(int) (Math.floor((double) y * panel.ySize / panel.height));
    }
    
    /**
     * Avg&ouml;r om f&ouml;nstret ska uppdateras direkt n&auml;r en punkt 
     * f&aring;r ny f&auml;rg.
     * 
     * @param autoUpdate Om true uppdateras f&ouml;nstret direkt.
     */
    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
    }
    
    /**
     * Uppdatera hela f&ouml;nstret.
     */
    public void update() {
        panel.updateAll();
    }
    
    /** Panelen d&auml;r punkterna ritas. */
    protected static final class DotPanel extends JPanel {
        
        protected DotGrid grid;
        
        /* Punkterna ritas först i en bild utanför skärmen. */
        protected Graphics2D offScreenGraphics;
        protected Image offScreenImage;
        
        protected int width, height;
        protected int xSize, ySize;
        
        protected boolean drawRoundedDot;
        
        DotPanel(int width, int height, int xSize, int ySize, DotGrid grid) {
            this.width = width;
            this.height = height;
            this.xSize = xSize;
            this.ySize = ySize;
            
            this.grid = grid;
            
            setOpaque(true);
            
            setDoubleBuffered(true);
            
            drawRoundedDot = false;
        }
        
        public final void setBackground(Color background) {
            offScreenGraphics.setColor((background.getAwtColor()));
            offScreenGraphics.fill((offScreenGraphics.getDeviceConfiguration().getBounds()));
            
            repaint();
        }
        
        public final void setRoundedDots(boolean drawRoundedDot) {
            this.drawRoundedDot = drawRoundedDot;
            
            repaint();
        }
        
        /* Pixelposition för punktkolumnen x. */
        protected final int xPos(int x) {
            // width * x / xSize is integer arithmetic and is truncated before Math.round sees it.
            // With 400 pixels and 40 dots, x = 3 gives 30. xPos(xSize) equals width, so the last
            // dot ends at the edge.
            return Math.round(width * x / xSize);
        }
        
        /* Pixelposition för punktraden y. */
        protected final int yPos(int y) {
            return Math.round(height * y / ySize);
        }
        
        /* Formen som en punkt ritas med. */
        protected final Shape calculateDot(int row, int column) {
            // row is used as the x index and column as the y index. Each size is the difference
            // between neighbouring positions, so the dots tile with no gaps.
            int x = xPos(row), width = xPos(row + 1) - x;
            int y = yPos(column), height = yPos(column + 1) - y;
            
            if(drawRoundedDot)
                return new Ellipse2D.Double(x, y, width, height);
            else {
                return new Rectangle(x, y, width, height);
            }
        }
        
        public final void updateAll() {
            // The image is created on first use, because the panel must be displayable first.
            if(offScreenImage == null)
                createOffScreenGraphics();
            
            for(int row = 0; row < xSize; row++) {
                for(int column = 0; column < ySize; column++) {
                    Shape dot = calculateDot(row, column);
                    offScreenGraphics.setColor(grid.getCell(row, column).getAwtColor());
                    offScreenGraphics.fill(dot);
                }
            }
            
            repaint();
        }
        
        public final void updateDot(int row, int column) {
            if(offScreenImage == null)
                createOffScreenGraphics();
            
            Shape dot = calculateDot(row, column);
            
            offScreenGraphics.setColor(grid.getCell(row, column).getAwtColor());
            offScreenGraphics.fill(dot);
            
            // Only the changed dot's bounds are repainted.
            repaint(dot.getBounds());
        }
        
        protected final void createOffScreenGraphics() {
            // Component.createImage returns null while the panel is not displayable. The next line
            // would then fail.
            offScreenImage = createImage(width, height);
            offScreenGraphics = (Graphics2D) offScreenImage.getGraphics();
        }
        
        @Override
        public final void paintComponent(Graphics componentGraphics) {
            if(offScreenImage == null) createOffScreenGraphics();
            
            componentGraphics.drawImage(offScreenImage, 0, 0, this);
        }
    }
    
    /**
     * H&aring;ller reda p&aring; alla punkters f&auml;rger.
     */
    protected static final class DotGrid {
        
        protected Color[][] values;
        
        protected int xSize, ySize;
        
        /* Alla punkter är vita från början. */
        DotGrid(int xSize, int ySize) {
            // Indexed as values[x][y], matching setCell and getCell.
            values = new Color[xSize][ySize];
            
            this.xSize = xSize;
            this.ySize = ySize;
            
            // Every cell starts out sharing one white Color object.
            fill(new Color(255, 255, 255));
        }
        
        final void fill(Color color) {
            for(int row = 0; row < xSize; row++)
                
                for(int column = 0; column < ySize; column++)
                    values[row][column] = color;
        }
        
        final void setCell(int row, int column, Color color) {
            values[row][column] = color;
        }
        
        final Color getCell(int row, int column) {
            return values[row][column];
        }
    }
}
