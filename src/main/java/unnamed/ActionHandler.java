package unnamed;

/**
 * Interface for handling dispatched actions.
 */
public interface ActionHandler {
	boolean handle(final Logger logger);
}
