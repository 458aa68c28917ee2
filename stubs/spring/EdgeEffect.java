package spring;

/** Stand-in for the vendor dynamic-effect library's spring listener: told of each frame and of the end. */
public abstract class EdgeEffect {
    public abstract void update();

    public abstract void stop();
}
