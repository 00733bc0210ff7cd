package unnamed;

/**
 * Listener slot of a UiComponent.
 */
interface UiListener {
}
