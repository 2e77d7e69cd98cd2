/*
 * Converts Celsius to Fahrenheit; for example, 20 × 9 / 5 + 32 = 68.
 */
package unnamed;

public class TemperatureConverter {

    public static float toFahrenheit(float celsius) {
        return celsius * 9f / 5f + 32f;
    }
}
