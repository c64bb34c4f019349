/*
 * Null-safe emptiness check; a string made only of spaces counts as non-empty.
 */
package org.cyveren;

public class NCTextUtils
{
    public static boolean isNullOrEmpty(String text)
    {
        return text == null || text.isEmpty();
    }
}
