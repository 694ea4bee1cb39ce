package game;

/**
 * Holds frame sequences for the animated fruits and a factory that picks one or two of them by
 * fruit index. Every row starts and ends on the same value.
 */
public class LevelTable{
	/**
	 * Each row is a sequence handed to AnimatedSprite. Rows 12, 13, 14, 16 and 21 are passed only
	 * as the second sequence, for fruits 6, 10, 11, 12 and 16.
	 */
	public static int[][] layouts = {
		{0,1,2,2,2,2,2,2,1,0},
		{3,4,5,5,5,5,5,4,3},
		{6,7,8,8,8,8,7,6},
		{9,10,11,11,11,10,9},
		{14,13,12,12,13,14,15,16,16,15,14},
		{17,17,18,18,19,19,20,20,20,20,19,19,18,18,17,17},
		{22,22,21,21,22,22,23,23,22,22},
		{27,27,28,28,29,29,29,28,28,27,27},
		{30,30,31,31,32,32,32,32,31,31,30,30},
		{33,33,34,34,35,35,35,35,34,34,33,33},
		{39,39,40,40,41,41,40,40,39,39,38,38,37,37,36,36,37,37,38,38,39,39},
		{48,48,49,49,49,49,49,48,48,48,48,48,48,48,48,48,48,48,48,48,48,48,48,48,48,48,48},
		{24,24,25,25,26,26,26,25,25,24,24},
		{47,47,46,46,45,45,44,44,43,43,42,42,43,43,44,44,45,45,46,46,47,47},
		{50,50,50,50,50,51,51,51,51,51,50,50,50,50,50,50},
		{52,52,53,53,54,54,54,54,54,54,53,53,52,52},
		{55,55,55,55,56,56,57,57,57,57,56,56,55,55},
		{58,58,59,59,60,60,60,60,60,60,60,59,59,58,58},
		{64,64,65,65,66,66,67,67,68,68,61,61,62,62,63,63,64,64},
		{69,69,69,70,70,71,71,71,71,71,71,70,70,69,69,69,69},
		{72,72,73,73,74,74,74,74,74,73,73,72,72,72,72},
		{75,75,75,75,76,76,77,77,77,77,77,76,76,75,75}
	};

	/**
	 * Fruits 0 to 16 are mapped by hand. From fruit 12 on, the first row index runs ahead of the
	 * fruit number because it skips rows that serve only as second sequences. Any other index,
	 * including negatives, returns null.
	 */
	public static AnimatedSprite createFruit(int i){
		// The fruit index is also the first constructor argument. Fruits without a second sequence
		// get null.
		if(i == 0) return new AnimatedSprite(0,GameSettings.spriteLayouts,LevelTable.layouts[0],null);
		if(i == 1) return new AnimatedSprite(1,GameSettings.spriteLayouts,LevelTable.layouts[1],null);
		if(i == 2) return new AnimatedSprite(2,GameSettings.spriteLayouts,LevelTable.layouts[2],null);
		if(i == 3) return new AnimatedSprite(3,GameSettings.spriteLayouts,LevelTable.layouts[3],null);
		if(i == 4) return new AnimatedSprite(4,GameSettings.spriteLayouts,LevelTable.layouts[4],null);
		if(i == 5) return new AnimatedSprite(5,GameSettings.spriteLayouts,LevelTable.layouts[5],null);
		// Fruits 6, 10 and 11 take rows 12, 13 and 14 as their second sequences.
		if(i == 6) return new AnimatedSprite(6,GameSettings.spriteLayouts,LevelTable.layouts[6],LevelTable.layouts[12]);
		if(i == 7) return new AnimatedSprite(7,GameSettings.spriteLayouts,LevelTable.layouts[7],null);
		if(i == 8) return new AnimatedSprite(8,GameSettings.spriteLayouts,LevelTable.layouts[8],null);
		if(i == 9) return new AnimatedSprite(9,GameSettings.spriteLayouts,LevelTable.layouts[9],null);
		if(i == 10) return new AnimatedSprite(10,GameSettings.spriteLayouts,LevelTable.layouts[10],LevelTable.layouts[13]);
		if(i == 11) return new AnimatedSprite(11,GameSettings.spriteLayouts,LevelTable.layouts[11],LevelTable.layouts[14]);
		// From here fruit 12 takes rows 15 and 16, fruits 13 to 15 take rows 17 to 19 alone, and
		// fruit 16 takes rows 20 and 21.
		if(i == 12) return new AnimatedSprite(12,GameSettings.spriteLayouts,LevelTable.layouts[15],LevelTable.layouts[16]);
		if(i == 13) return new AnimatedSprite(13,GameSettings.spriteLayouts,LevelTable.layouts[17],null);
		if(i == 14) return new AnimatedSprite(14,GameSettings.spriteLayouts,LevelTable.layouts[18],null);
		if(i == 15) return new AnimatedSprite(15,GameSettings.spriteLayouts,LevelTable.layouts[19],null);
		if(i == 16) return new AnimatedSprite(16,GameSettings.spriteLayouts,LevelTable.layouts[20],LevelTable.layouts[21]);
		// LevelSelectScreen calls methods on the result, so the fruit indices it passes must stay
		// within 0 to 16.
		return null;
	}
}
