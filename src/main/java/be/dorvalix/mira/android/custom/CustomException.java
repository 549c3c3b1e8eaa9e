package be.dorvalix.mira.android.custom;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An error the backend reported as key and message pairs; getData returns the live map, so
 * callers add entries to it.
 */
public class CustomException extends Exception
{
  private final Map<String, String> data = new LinkedHashMap<>();

  public CustomException(String message)
  {
    super(message);
  }

  public Map<String, String> getData()
  {
    return data;
  }
}
