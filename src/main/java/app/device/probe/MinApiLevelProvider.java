package app.device.probe;

/**
 * Minimal supported api level provider
 */
public interface MinApiLevelProvider {
    int getMinApiLevel();
}
