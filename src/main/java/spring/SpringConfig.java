package spring;

/** A spring's stiffness (tension) and damping (friction), for a mass of 1. */
public class SpringConfig {
    public double tension;
    public double friction;

    public SpringConfig(double tension, double friction) {
        this.tension = tension;
        this.friction = friction;
    }
}
