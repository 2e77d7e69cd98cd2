package unnamed;

/**
 * Marks ParamsBuilder's package-level constructor.
 */
class BuilderMarker {
}
