package unnamed;

/**
 * A value that follows the progress of an animation: K is the keyframe type, A the animated value.
 */
public abstract class ValueAnimation<K, A> {
    protected float progress;

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public abstract A getValue();
}
