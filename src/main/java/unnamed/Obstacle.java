package unnamed;

/**
 * One piece on the water: its position, its size, its type (0 to 4 hazards, 5 buoy, 6 gangplank
 * ramp) and whether it can still score.
 */
public class Obstacle
{
    private int x;
    private int y;
    private int width;
    private int height;
    private int type;
    public boolean active;

    public Obstacle(WakeBoarding wakeboarding, int x, int y, int width, int height, int type, boolean active)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.type = type;
        this.active = active;
    }

    public int getX()
    {
        return x;
    }

    public void setX(int x)
    {
        this.x = x;
    }

    public int getY()
    {
        return y;
    }

    public void setY(int y)
    {
        this.y = y;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    public int getType()
    {
        return type;
    }
}
