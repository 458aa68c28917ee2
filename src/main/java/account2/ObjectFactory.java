package account2;

public class ObjectFactory {

    /**
     * Create object factory.
     *
     * @return the object factory
     */
    public static ObjectFactory create() {
        // Each call returns a new instance, and nothing is cached or shared.
        return new ObjectFactory();
    }

}
