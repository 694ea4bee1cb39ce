/*
 * Five-entry parallel tables indexed by difficulty level, pairing each level with its numbers,
 * flag and display name, plus five upper-case status messages.
 */
package game;

public class GameConstants {
    public static final int[] levelFruits = {8, 12, 13, 14, 16};
    public static final int[] searchDepths = {1, 2, 3, 4, 4};
    public static final int[] aiFlags = {0, 0, 0, 0, 1};
    public static final String[] difficultyNames = {
            "VERY EASY", "EASY", "MEDIUM", "HARD", "VERY HARD"
    };
    public static final String[] statusMessages = {
            "YOUR TURN", "THINKING", "YOU WIN", "YOU LOSE", "DRAW"
    };
}
