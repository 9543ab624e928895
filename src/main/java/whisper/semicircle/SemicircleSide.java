package whisper.semicircle;

public enum SemicircleSide {
  
  /**
   * The left side
   */
  LEFT_SEMICIRCLE, 
  
  /**
   * The right side
   */
  RIGHT_SEMICIRCLE
}
