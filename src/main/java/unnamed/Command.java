package unnamed;

/**
 * An action run when a component is activated or a screen is left.
 */
public abstract class Command {
	public abstract void execute();
}
