/*
 * Checked exception whose message is always the text InternalServerError.
 */
package be.dorvalix.mira.android.custom;

public class InternalServerErrorException extends Exception
{
  public InternalServerErrorException()
  {
    super("InternalServerError");
  }
}
