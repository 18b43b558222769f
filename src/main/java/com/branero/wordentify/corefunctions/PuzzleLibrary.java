package com.branero.wordentify.corefunctions;

import android.content.Context;
import android.content.res.AssetManager;

import com.branero.wordentify.utilities.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Singleton that holds the puzzle words read from assets and the progress of each game mode. The
 * progress fields are static and are saved to the "puzzle_stats" file.
 */
public class PuzzleLibrary {

	public static final String tag = "PuzzleLibrary";
	public static PuzzleLibrary INSTANCE = null;
	Context context;

	public static final int NOVICE = 0;
	public static final int AMATEUR = 1;
	public static final int PROFESSIONAL = 2;
	public static final int EXPERT = 3;
	public static final int SURVIVAL = 4;
	public static final int KNOW_IT_ALL = 5;
	
	/**
	 * Starting indexes into puzzles. Novice, Amateur, Professional and Expert each own a block of
	 * 8000 (0, 8000, 16000, 24000). Survival and KnowItAll start inside the Novice block and run
	 * across the whole list.
	 */
	private static final int NOVICE_STARTING_PUZZLE_ID = 0;
	private static final int AMATURE_STARTING_PUZZLE_ID = 8000;
	private static final int PROFESSIONAL_STARTING_PUZZLE_ID = 16000;
	private static final int EXPERT_STARTING_PUZZLE_ID = 24000;
	private static final int SURVIVAL_STARTING_PUZZLE_ID = 3500;
	private static final int KNOW_IT_ALL_STARTING_PUZZLE_ID = 1500;
	/**
	 * Used as the highest index, not as a count. getUnsolvedPuzzlesCount adds 1 back, so with
	 * nothing solved it returns 32000.
	 */
	public final int TOTAL_PUZZLES = 31999;

	//Stores all puzzle words and their counterpart weight
	private ArrayList< String > puzzles;
	private HashMap<String,Integer> possibleWords;
	
	/*The identifier of the last solved puzzle used for setting the next puzzle on screen, 
	 * initial values are set below
	 * */
	private static int lastSolvedNovicePuzzle = NOVICE_STARTING_PUZZLE_ID - 1;
	/**
	 * Each value is the index of the last solved puzzle, so start - 1 means nothing is solved yet.
	 * The next puzzle served is at index last + 1.
	 */
	private static int lastSolvedAmaturePuzzle = AMATURE_STARTING_PUZZLE_ID - 1;
	private static int lastSolvedProfessionalPuzzle = PROFESSIONAL_STARTING_PUZZLE_ID - 1;
	private static int lastSolvedExpertPuzzle = EXPERT_STARTING_PUZZLE_ID - 1;
	private static int lastSolvedSurvivalPuzzle = SURVIVAL_STARTING_PUZZLE_ID - 1;
	private static int lastSolvedKnowItAllPuzzle = KNOW_IT_ALL_STARTING_PUZZLE_ID - 1;
	
	/**
	 * Solve totals for each mode. reset() does not clear them, and they are saved alongside the
	 * pointers.
	 */
	private static int totalSolvedNovicePuzzle = 0;
	private static int totalSolvedAmaturePuzzle = 0;
	private static int totalSolvedProfessionalPuzzle = 0;
	private static int totalSolvedExpertPuzzle = 0;
	private static int totalSolvedSurvivalPuzzle = 0;
	private static int totalSolvedKnowItAllPuzzle = 0;
	
	/**Returns an instance of the DAO object.**/
	public static PuzzleLibrary getInstance( Context context ){
		if( INSTANCE == null ){
			INSTANCE = new PuzzleLibrary( context );
			
		}
		return INSTANCE;
	}

	private PuzzleLibrary( Context c ){
		context = c;
		puzzles = new ArrayList< String >( );
		possibleWords = new HashMap<String, Integer>();
		loadPuzzles( );
		retriveSavedGame( );
	}
	
	/**
	 * Each line of wordlist/word_puzzles.txt is "word,number". For example, "STONE,14" appends
	 * STONE to puzzles and maps STONE to 14. A duplicate word appears twice in puzzles but keeps
	 * only the last number. A line without a comma throws StringIndexOutOfBoundsException, and a
	 * non-numeric number throws NumberFormatException; neither is caught here.
	 */
	private void loadPuzzles(){
		AssetManager assetManager = context.getAssets( );
		
		try (BufferedReader br = new BufferedReader(new InputStreamReader(assetManager.open("wordlist/word_puzzles.txt")))) {

			String line;

			while ((line = br.readLine()) != null) {
				
				int comma = line.indexOf( ',' ); 
				String word = line.substring( 0, comma );
				puzzles.add( word );
				possibleWords.put( word, Integer.parseInt( line.substring( comma + 1 , line.length( ) ) ) );
			}
		} catch ( IOException e) {
			// After an IOException, puzzles keeps whatever was read before it, possibly nothing.
			// Later get calls will then throw for any index past that point.
			e.printStackTrace();
		}
		
		Log.i(true, tag, "Total Puzzles:" + puzzles.size(), 0 );
		
	}
	
	/**
	 * The id must be a word from the asset file. An unknown word yields null, and unboxing it
	 * throws NullPointerException.
	 */
	public int getPossibleWords( String puzzleId ){
		return possibleWords.get(puzzleId);
	}
	
	/**
	 * A block mode stays available while its total is under 8000, the size of one block. Survival
	 * and KnowItAll stay available while their total is under 32000. Unknown modes return false.
	 */
	public boolean checkIfPuzzleAvailable( int gameMode ){
		boolean isAvailable = false;
		
		switch ( gameMode ) {
			case NOVICE:
				
				if (totalSolvedNovicePuzzle < 8000) {
					isAvailable = true;
				}
				
				break;
			case AMATEUR:
				if (totalSolvedAmaturePuzzle < 8000) {
					isAvailable = true;
				}
				break; 
			case PROFESSIONAL:
				if (totalSolvedProfessionalPuzzle < 8000) {
					isAvailable = true;
				}
				break;
			case EXPERT:
				if (totalSolvedExpertPuzzle < 8000) {
					isAvailable = true;
				}
				break;
			case SURVIVAL:
				if (totalSolvedSurvivalPuzzle < 32000) {
					isAvailable = true;
				}
				break;
			case KNOW_IT_ALL:
				if (totalSolvedKnowItAllPuzzle < 32000) {
					isAvailable = true;
				}
				break;
			default:

		}
		
		
		return isAvailable;
	}
	
	/**
	 * Returns the word after the mode's pointer without advancing it; incrementGameCounter
	 * advances it. When a block mode's pointer reaches the end of its block, the pointer is moved
	 * to the next mode's pointer and the case falls through. For example, Novice at 7999 and
	 * Amateur at 8010 sets Novice to 8010 and returns puzzles[8011].
	 */
	public String getPuzzleByType( int gameMode ){
		String next;

		switch ( gameMode ) {
			case NOVICE:
				
				//If rollover to next game mode
				if (lastSolvedNovicePuzzle >= AMATURE_STARTING_PUZZLE_ID - 1) {
					lastSolvedNovicePuzzle = lastSolvedAmaturePuzzle;
				}
				else {
					next = puzzles.get(lastSolvedNovicePuzzle + 1);
					break;
				}
				
				//Falls through to the next game mode
			case AMATEUR:
				
				//Check to see if we need to rollover to the next game mode
				if (lastSolvedAmaturePuzzle >= PROFESSIONAL_STARTING_PUZZLE_ID - 1) {
					lastSolvedAmaturePuzzle = lastSolvedProfessionalPuzzle;
				}
				else {
					next = puzzles.get(lastSolvedAmaturePuzzle + 1);
					break;
				}
				
				//Falls through to the next game mode
			case PROFESSIONAL:
				//Check to see if we need to rollover to the next game mode
				if (lastSolvedProfessionalPuzzle >= EXPERT_STARTING_PUZZLE_ID - 1) {
					lastSolvedProfessionalPuzzle = lastSolvedExpertPuzzle;
				}
				else {
					next = puzzles.get(lastSolvedProfessionalPuzzle + 1);
					break;
				}
				
				//Falls through to the next game mode
			case EXPERT:
				
				
				//Check to see if we need to rollover all the game modes
				if (lastSolvedExpertPuzzle >= TOTAL_PUZZLES) {
					// After the last Expert puzzle, all four block pointers return to their
					// starts, and Expert is served index 24000 again.
					lastSolvedNovicePuzzle = NOVICE_STARTING_PUZZLE_ID - 1;
					lastSolvedAmaturePuzzle = AMATURE_STARTING_PUZZLE_ID - 1;
					lastSolvedProfessionalPuzzle = PROFESSIONAL_STARTING_PUZZLE_ID - 1;
					lastSolvedExpertPuzzle = EXPERT_STARTING_PUZZLE_ID - 1;
					next = puzzles.get(lastSolvedExpertPuzzle + 1 );
				}
				else {
					next = puzzles.get(lastSolvedExpertPuzzle + 1);
				}
				
				break;
			case SURVIVAL:
				
				//Check to see if we need to rollover all the game modes
				if (lastSolvedSurvivalPuzzle == TOTAL_PUZZLES) {
					lastSolvedSurvivalPuzzle = -1;
					next = puzzles.get(lastSolvedSurvivalPuzzle + 1 );
				}
				else if (lastSolvedSurvivalPuzzle >= SURVIVAL_STARTING_PUZZLE_ID - 1) {
					next = puzzles.get(lastSolvedSurvivalPuzzle + 1 );
				}
				else {
					next = puzzles.get(lastSolvedSurvivalPuzzle + 1);
				}
				break;
			case KNOW_IT_ALL:
				
				//Check to see if we need to rollover all the game modes
				if (lastSolvedKnowItAllPuzzle >= TOTAL_PUZZLES) {
					lastSolvedKnowItAllPuzzle = -1;
					next = puzzles.get(lastSolvedKnowItAllPuzzle + 1);
				} 
				else if (lastSolvedKnowItAllPuzzle == KNOW_IT_ALL_STARTING_PUZZLE_ID - 1) {
					next = puzzles.get(lastSolvedKnowItAllPuzzle + 1);
				}
				else {
					next = puzzles.get(lastSolvedKnowItAllPuzzle + 1);
				}
				break;
			default:
			  //Default to the first Novice Puzzle
				next = puzzles.get( 0 );

		}

		return next;
	}
	

	/**
	 * Writes twelve lines in a fixed order: six pointers, then six totals. retriveSavedGame reads
	 * them back by line position, so both orders must match. An IOException is printed and the
	 * old file is kept.
	 */
	public void savePuzzleStates( ){
		StringBuilder sBuilder = new StringBuilder( );
		sBuilder.append( lastSolvedNovicePuzzle ).append("\n");
		sBuilder.append( lastSolvedAmaturePuzzle ).append("\n");
		sBuilder.append( lastSolvedProfessionalPuzzle ).append("\n");
		sBuilder.append( lastSolvedExpertPuzzle ).append("\n");
		sBuilder.append( lastSolvedSurvivalPuzzle ).append("\n");
		sBuilder.append( lastSolvedKnowItAllPuzzle ).append("\n");
		sBuilder.append( totalSolvedNovicePuzzle ).append("\n");
		sBuilder.append( totalSolvedAmaturePuzzle ).append("\n");
		sBuilder.append( totalSolvedProfessionalPuzzle ).append("\n");
		sBuilder.append( totalSolvedExpertPuzzle ).append("\n");
		sBuilder.append( totalSolvedSurvivalPuzzle ).append("\n");
		sBuilder.append( totalSolvedKnowItAllPuzzle );

		
  	try { 
			File file = new File(context.getFilesDir(),"puzzle_stats");
			// Written to a temporary file that then replaces the old one, so a failed write keeps it
			File temp = new File(context.getFilesDir(),"puzzle_stats.tmp");
  		Log.i(true, tag, sBuilder.toString(), 0);

			if(file != null){
  			Log.i(true, tag, "Writing Puzzle data to file", 0);
  			try (BufferedWriter br = new BufferedWriter( new FileWriter( temp ))) {
  				br.write( sBuilder.toString() );
  			}
  			temp.renameTo( file );
  		}
  	}
  	catch(IOException e){
  		e.printStackTrace( );
  	}
	}
	
	/**
	 * Assigns lines by position: 0–5 are pointers and 6–11 are totals. Extra lines are ignored,
	 * and missing lines keep their current values. A non-numeric line stops the reading, and it
	 * and the lines after it keep their current values. With no file, the initial values stay.
	 */
	private void retriveSavedGame( ){

    String line;
    int counter = 0;
    
    try {
      
    	File file = new File( context.getFilesDir( ), "puzzle_stats" );

    	if( file.exists( ) ){
        if( file != null ){
        	
        	try (BufferedReader br = new BufferedReader( new FileReader( file ) )) {
          
            while ( (line = br.readLine()) != null)  {
            
              if (counter==0) {
              	lastSolvedNovicePuzzle = Integer.parseInt( line );
                  Log.i(true, tag, "Last Novice:" + line, 0);
              }
              else if (counter==1) {
              	lastSolvedAmaturePuzzle = Integer.parseInt( line );
              	Log.i(true, tag, "Last Amateur:" + line, 0);
              }
              else if (counter==2) {
              	lastSolvedProfessionalPuzzle = Integer.parseInt( line );
              	Log.i(true, tag, "Last Professional:" + line, 0);
              }
              else if (counter==3) {
              	lastSolvedExpertPuzzle = Integer.parseInt( line );
              	Log.i(true, tag, "Last Expert:" + line, 0);
              }
              else if (counter==4) {
              	lastSolvedSurvivalPuzzle = Integer.parseInt( line );
              	Log.i(true, tag, "Last Survival:" + line, 0);
              }
              else if (counter==5) {
              	lastSolvedKnowItAllPuzzle = Integer.parseInt( line );
              	Log.i(true, tag, "Last KnowItAll:" + line, 0);
              }
              if (counter==6) {
              	totalSolvedNovicePuzzle = Integer.parseInt( line );
              	Log.i(true, tag, "Last Novice:" + line, 0);
              }
              else if (counter==7) {
              	totalSolvedAmaturePuzzle = Integer.parseInt( line );
              	Log.i(true, tag, "Last Amateur:" + line, 0);
              }
              else if (counter==8) {
              	totalSolvedProfessionalPuzzle = Integer.parseInt( line );
              	Log.i(true, tag, "Last Professional:" + line, 0);
              }
              else if (counter==9) {
              	totalSolvedExpertPuzzle = Integer.parseInt( line );
              	Log.i(true, tag, "Last Expert:" + line, 0);
              }
              else if (counter==10) {
              	totalSolvedSurvivalPuzzle = Integer.parseInt( line );
              	Log.i(true, tag, "Last Survival:" + line, 0);
              }
              else if (counter==11) {
              	totalSolvedKnowItAllPuzzle = Integer.parseInt( line );
              	Log.i(true, tag, "Last KnowItAll:" + line, 0);
              }
              counter++; 
            }
          }
        }
      } 
      else {
      	Log.i(true, tag, "Puzzle stats file not found", 0);
      }

    }
    catch(IOException | NumberFormatException e){
      Log.e(true, tag, "IOExeption Encounterd while reading saved puzzle stats file :" + Arrays.toString( e.getStackTrace( ) ), 0);
    }
  
	}
	
	//Start from scratch
	public void reset(){
	
		lastSolvedNovicePuzzle = NOVICE_STARTING_PUZZLE_ID - 1;
		lastSolvedAmaturePuzzle = AMATURE_STARTING_PUZZLE_ID - 1;
		lastSolvedProfessionalPuzzle = PROFESSIONAL_STARTING_PUZZLE_ID - 1;
		lastSolvedExpertPuzzle = EXPERT_STARTING_PUZZLE_ID - 1;
		lastSolvedSurvivalPuzzle = SURVIVAL_STARTING_PUZZLE_ID - 1;
		lastSolvedKnowItAllPuzzle = KNOW_IT_ALL_STARTING_PUZZLE_ID - 1;
	
		savePuzzleStates();
		
	}
	
	
	
	//Gives a possible receding number of puzzles left to be solved
	public int getUnsolvedPuzzlesCount(){
		int temp = 0;
		int solved =0;
		
		//Novice
		temp = ( lastSolvedNovicePuzzle - NOVICE_STARTING_PUZZLE_ID + 1 );
		solved = solved + temp;
		Log.i(true, tag, "Puzzles Solved:" + temp, -1);

		//Amature
		temp = ( lastSolvedAmaturePuzzle - AMATURE_STARTING_PUZZLE_ID + 1 );
		solved = solved + temp;
		Log.i(true, tag, "Puzzles Solved:" + temp, -1);

		//Professional
		temp = ( lastSolvedProfessionalPuzzle - PROFESSIONAL_STARTING_PUZZLE_ID + 1);
		solved = solved + temp;
		Log.i(true, tag, "Puzzles Solved:" + temp, -1);

		//Expert
		temp = ( lastSolvedExpertPuzzle - EXPERT_STARTING_PUZZLE_ID + 1);
		solved = solved + temp;
		Log.i(true, tag, "Puzzles Solved:" + temp, -1);

		//Survival (its pointer wraps to -1 after the last puzzle and goes on from the first)
		temp = ( lastSolvedSurvivalPuzzle - SURVIVAL_STARTING_PUZZLE_ID + 1);
		if (temp < 0) temp += TOTAL_PUZZLES + 1;
		solved = solved + temp;
		Log.i(true, tag, "Puzzles Solved:" + temp, -1);

		//Know it all (wraps as Survival does)
		temp = ( lastSolvedKnowItAllPuzzle - KNOW_IT_ALL_STARTING_PUZZLE_ID + 1);
		if (temp < 0) temp += TOTAL_PUZZLES + 1;
		solved = solved + temp;
		Log.i(true, tag, "Puzzles Solved:" + temp, -1);
		
		return TOTAL_PUZZLES-solved+1;
	}


	/**
	 * Advances the pointer and total of the given mode by one. Novice, Amateur and Professional
	 * fall through to the next mode only when their pointer is already at or past the start of the
	 * next block. Unknown modes change nothing.
	 */
	public void incrementGameCounter( int gameMode ) {

		switch ( gameMode ) {
			case NOVICE:
				if (lastSolvedNovicePuzzle<AMATURE_STARTING_PUZZLE_ID) {
					lastSolvedNovicePuzzle++;
					totalSolvedNovicePuzzle++;
					break;
				}
				//Falls through to the next game mode
			case AMATEUR:
				if (lastSolvedAmaturePuzzle<PROFESSIONAL_STARTING_PUZZLE_ID) {
					lastSolvedAmaturePuzzle++;
					totalSolvedAmaturePuzzle++;
					break;
				}
				//Falls through to the next game mode
			case PROFESSIONAL:
				if (lastSolvedProfessionalPuzzle<EXPERT_STARTING_PUZZLE_ID) {
					lastSolvedProfessionalPuzzle++;
					totalSolvedProfessionalPuzzle++;
					break;
				}
				//Falls through to the next game mode
			case EXPERT:
				lastSolvedExpertPuzzle++;
				totalSolvedExpertPuzzle++;
				break;
			case SURVIVAL:
				lastSolvedSurvivalPuzzle++;
				totalSolvedSurvivalPuzzle++;
				break;
			case KNOW_IT_ALL:
				lastSolvedKnowItAllPuzzle++;
				totalSolvedKnowItAllPuzzle++;
				break;
			default:

		}

	}
	
	}
