/*
 * Keeps player statistics for six game modes (score totals and bests, best word counts, games
 * played and time) in one shared instance, loaded from a text file in the app's private files
 * directory when the instance is first created. After each game, callers report results through
 * addPoints, addBestPerformanceWordsFound, addTotalTimeSpent and incrementTotalGamesPlayed. The
 * getters then read per-mode values, and several of them accept gamemode 6 to sum all modes.
 * Games-played counts are mirrored into PuzzleLibrary, which resetStats also resets. Nothing
 * reaches the file until destroy is called, and a missing file at load time triggers a set of
 * install analytics events.
 */
package com.branero.wordentify.corefunctions;

import android.content.Context;

import com.branero.wordentify.utilities.AnalyticsTracker;
import com.branero.wordentify.utilities.AppRater;
import com.branero.wordentify.utilities.Log;
import com.branero.wordentify.utilities.ScreenSize;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Arrays;

public class GameProgressTracker {
	
	public static final String tag = "GameProgressTracker";
	public static final int TOTAL_PUZZLES = 32000;

	//Game states/save game
	//Points + Bests - 6
	public int totalPointsFromNovice,totalPointsFromAmature,totalPointsFromProfessional,totalPointsFromExpert,totalPointsFromSurvival,totalPointsFromKnowItAll;
	/**
	 * Highest single-game score per mode; addPoints replaces it only when a new score is strictly
	 * greater.
	 */
	public int bestPointsFromNovice,bestPointsFromAmature,bestPointsFromProfessional,bestPointsFromExpert,bestPointsFromSurvival,bestPointsFromKnowItAll;
	/**
	 * Highest word count per mode, raised only by addBestPerformanceWordsFound and read by
	 * getBestPerformanceWordsFound.
	 */
	private int bestNoviceWordsFound,bestAmatureWordsFound,bestProfessionalWordsFound,bestExpertWordsFound,bestSurvivalWordsFound, bestKnowItAllWordsFound;
	/**
	 * Longest single time passed to addTotalTimeSpent for the survival mode.
	 */
	private long bestSurvivalTime;
	/**
	 * Time totals are kept only for these two modes; getTotalTimeSpent derives the other four
	 * modes' time from their games-played counts.
	 */
	private long totalTimeSpentInKnowItAll, totalTimeSpentInSurvival;
	
	//Game states/save game
	private int uniqueWordsFound;
	
	/**
	 * Created lazily by getInstance and kept for the life of the process, so every caller shares
	 * the same counters.
	 */
	private static GameProgressTracker INSTANCE = null;	
	/**
	 * Per-mode game counts, which also drive the time estimate for the four modes without a stored
	 * time total.
	 */
	private int totalGamesPlayedNovice,totalGamesPlayedAmature,totalGamesPlayedProfessional,totalGamesPlayedExpert,totalGamesPlayedSurvival,totalGamesPlayedKnowItAll;
	private AnalyticsTracker tracker;
	/**
	 * The Context from the first call is the one kept and used for loading and saving; Context
	 * arguments on later calls are ignored.
	 */
	public static GameProgressTracker getInstance(Context context){
		if(INSTANCE==null){
			INSTANCE = new GameProgressTracker(context);
		}
		return INSTANCE;
	}
	private Context context;
	/**
	 * Name of the stats file inside context.getFilesDir(); each line holds one of the keys below
	 * followed directly by its number.
	 */
	private static final String GAME_DATA_FILE_NAME = "game_data";
	//keys
	private static final String TOTALPOINTSFROMNOVICE="TOTALPOINTSFROMNOVICE";
	private static final String TOTALPOINTSFROMAMATURE="TOTALPOINTSFROMAMATURE";
	private static final String TOTALPOINTSFROMPROFESSIONAL="TOTALPOINTSFROMPROFESSIONAL";
	private static final String TOTALPOINTSFROMEXPERT="TOTALPOINTSFROMEXPERT";
	private static final String TOTALPOINTSFROMSURVIVAL = "TOTALPOINTSFROMSURVIVAL";
	private static final String TOTALPOINTSFROMKNOWITALL = "TOTALPOINTSFROMKNOWITALL";
	private static final String BESTPOINTSFROMNOVICE="BESTPOINTSFROMNOVICE";
	private static final String BESTPOINTSFROMAMATURE="BESTPOINTSFROMAMATURE";
	private static final String BESTPOINTSFROMPROFESSIONAL="BESTPOINTSFROMPROFESSIONAL";
	private static final String BESTPOINTSFROMEXPERT="BESTPOINTSFROMEXPERT";
	private static final String BESTPOINTSFROMSURVIVAL = "BESTPOINTSFROMSURVIVAL";
	private static final String BESTPOINTSFROMKNOWITALL = "BESTPOINTSFROMKNOWITALL";
	private static final String BESTNOVICEWORDSFOUND = "BESTNOVICEWORDSFOUND";
	private static final String BESTAMATUREWORDSFOUND = "BESTAMATUREWORDSFOUND";
	private static final String BESTPROFESSIONALWORDSFOUND = "BESTPROFESSIONALWORDSFOUND";
	private static final String BESTEXPERTWORDSFOUND = "BESTEXPERTWORDSFOUND";
	private static final String BESTSURVIVALWORDSFOUND = "BESTSURVIVALWORDSFOUND";
	private static final String BESTKNOWITALLWORDSFOUND = "BESTKNOWITALLWORDSFOUND";
	private static final String TOTALGAMESPLAYEDNOVICE = "TOTALGAMESPLAYEDNOVICE";
	private static final String TOTALGAMESPLAYEDAMATURE = "TOTALGAMESPLAYEDAMATURE";
	private static final String TOTALGAMESPLAYEDPROFESSIONAL = "TOTALGAMESPLAYEDPROFESSIONAL";
	private static final String TOTALGAMESPLAYEDEXPERT = "TOTALGAMESPLAYEDEXPERT";
	private static final String TOTALGAMESPLAYEDSURVIVAL = "TOTALGAMESPLAYEDSURVIVAL";
	private static final String TOTALGAMESPLAYEDKNOWITALL = "TOTALGAMESPLAYEDKNOWITALL";
	private static final String BESTSURVIVALTIME="BESTSURVIVALTIME";
	private static final String TOTALTIMESPENTINKNOWITALL="TOTALTIMESPENTINKNOWITALL";
	private static final String TOTALTIMESPENTINSURVIVAL="TOTALTIMESPENTINSURVIVAL";

	/**
	 * Receives a per-mode game counter increment on every incrementTotalGamesPlayed call and is
	 * reset by resetStats.
	 */
	private PuzzleLibrary pLibrary;
	
	/**
	 * context must be assigned before loadGameData, because loading resolves the file through
	 * context.getFilesDir().
	 */
	private GameProgressTracker(Context context){
		this.context= context;
		pLibrary = PuzzleLibrary.getInstance(context);
		loadGameData();
	}
	
	private void loadGameData(){
		retriveSavedGame();
	}
	/**
	 * Example: with a best of 120 and a total of 300, addPoints(150, NOVICE) gives a best of 150
	 * and a total of 450; a later addPoints(100, NOVICE) leaves the best at 150 and raises the
	 * total to 550. An unknown mode changes nothing.
	 */
	public void addPoints(int points,int gamemode){
		switch(gamemode){
		case PuzzleLibrary.NOVICE :
			if(points>bestPointsFromNovice){
				bestPointsFromNovice=points;
			}
			totalPointsFromNovice+=points;
			break;
		case PuzzleLibrary.AMATEUR :
			if(points>bestPointsFromAmature){
				bestPointsFromAmature=points;
			}
			totalPointsFromAmature+=points;
			
			break;
		case PuzzleLibrary.PROFESSIONAL :
			if(points>bestPointsFromProfessional){
				bestPointsFromProfessional=points;
			}
			totalPointsFromProfessional+=points;
			
			break;
		case PuzzleLibrary.EXPERT :
			if(points>bestPointsFromExpert){
				bestPointsFromExpert=points;
			}
			totalPointsFromExpert+=points;
			break;
		case PuzzleLibrary.SURVIVAL :
			if(points>bestPointsFromSurvival){
				bestPointsFromSurvival=points;
			}
			totalPointsFromSurvival+=points;
			break;
		case PuzzleLibrary.KNOW_IT_ALL :
			if(points>bestPointsFromKnowItAll){
				bestPointsFromKnowItAll=points;
			}
			totalPointsFromKnowItAll+=points;
			break;
		}
		
	}
	/**
	 * Gamemode 6 returns the sum of all six totals; any other unknown value returns 0.
	 */
	public int getTotalPoints(int gamemode){
		switch(gamemode){
		case PuzzleLibrary.NOVICE :
			return totalPointsFromNovice;
		case PuzzleLibrary.AMATEUR :
			return totalPointsFromAmature;
		case PuzzleLibrary.PROFESSIONAL :
			return totalPointsFromProfessional;
		case PuzzleLibrary.EXPERT :
			return totalPointsFromExpert;
		case PuzzleLibrary.SURVIVAL :
			return totalPointsFromSurvival;
		case PuzzleLibrary.KNOW_IT_ALL :
			return totalPointsFromKnowItAll;
		case 6 :
			return totalPointsFromNovice+totalPointsFromAmature+totalPointsFromProfessional+totalPointsFromExpert+totalPointsFromSurvival+totalPointsFromKnowItAll;
		default : 
			return 0;
		}
	}
	/**
	 * Keeps the maximum seen so far, so reporting a lower or equal count leaves the stored best
	 * unchanged; an unknown mode is ignored.
	 */
	public void addBestPerformanceWordsFound(int bestPerformance,int gamemode){
		switch(gamemode){
		case PuzzleLibrary.NOVICE :
			if(bestNoviceWordsFound<bestPerformance){
				bestNoviceWordsFound=bestPerformance;
			}
			break;
		case PuzzleLibrary.AMATEUR :
			if(bestAmatureWordsFound<bestPerformance){
				bestAmatureWordsFound=bestPerformance;
			}
			break;
		case PuzzleLibrary.PROFESSIONAL :
			if(bestProfessionalWordsFound<bestPerformance){
				bestProfessionalWordsFound=bestPerformance;
			}
			break;
		case PuzzleLibrary.EXPERT :
			if(bestExpertWordsFound<bestPerformance){
				bestExpertWordsFound=bestPerformance;
			}
			break;
		case PuzzleLibrary.SURVIVAL :
			if(bestSurvivalWordsFound<bestPerformance){
				bestSurvivalWordsFound=bestPerformance;
			}
			break;
		case PuzzleLibrary.KNOW_IT_ALL :
			if(bestKnowItAllWordsFound<bestPerformance){
				bestKnowItAllWordsFound=bestPerformance;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Has no summing case, so gamemode 6 and any other unknown value return 0.
	 */
	public int getBestPerformanceWordsFound(int gamemode){
		int temp=0;
		switch(gamemode){
		case PuzzleLibrary.NOVICE :
			temp = bestNoviceWordsFound;
			break;
		case PuzzleLibrary.AMATEUR :
			temp = bestAmatureWordsFound;
			break;
		case PuzzleLibrary.PROFESSIONAL :
			temp = bestProfessionalWordsFound;
			break;
		case PuzzleLibrary.EXPERT :
			temp = bestExpertWordsFound;
			break;
		case PuzzleLibrary.SURVIVAL :
			temp =  bestSurvivalWordsFound;
			break;
		case PuzzleLibrary.KNOW_IT_ALL :
			temp = bestKnowItAllWordsFound;
			break;
		default:
			break;
		}
		return temp;
	}
	
	/**
	 * As with word counts, there is no summing case here, so gamemode 6 returns 0.
	 */
	public int getBestPerformancePoints(int gamemode){
		int temp=0;
		switch(gamemode){
		case PuzzleLibrary.NOVICE :
			temp= bestPointsFromNovice;
			break;
		case PuzzleLibrary.AMATEUR :
			temp= bestPointsFromAmature;
			break;
		case PuzzleLibrary.PROFESSIONAL :
			temp= bestPointsFromProfessional;
			break;
		case PuzzleLibrary.EXPERT :
			temp= bestPointsFromExpert;
			break;
		case PuzzleLibrary.SURVIVAL :
			temp= bestPointsFromSurvival;
			break;
		case PuzzleLibrary.KNOW_IT_ALL :
			temp= bestPointsFromKnowItAll;
			break;
		default:
			break;
		}
		return temp;
	} 
	private void setBestSurvivalTime(long time){
		bestSurvivalTime = time;
	}
	public long getBestSurvivalTime(){
		return bestSurvivalTime;
	}
	/**
	 * Only the two modes with stored time totals react. Example: with a best survival time of 90,
	 * addTotalTimeSpent(120, SURVIVAL) sets the best to 120 and adds 120 to the survival total.
	 * Calls for other modes are ignored because their time is derived.
	 */
	public void addTotalTimeSpent(long time,int gamemode){
		if(gamemode==PuzzleLibrary.SURVIVAL){
			if(bestSurvivalTime<time){
				setBestSurvivalTime(time);
			}
			totalTimeSpentInSurvival+=(time);
		}else{
			if(gamemode==PuzzleLibrary.KNOW_IT_ALL){
				totalTimeSpentInKnowItAll+=(time);
			}
		}
	}
	/**
	 * Example: 3 novice and 2 expert games, a survival total of 400 and a know-it-all total of 100
	 * give gamemode 6 a result of 5 × 180 + 500 = 1400. The 180L literal makes each product a
	 * long. The result is logged before it is returned.
	 */
	public long getTotalTimeSpent(int gamemode){
		// Timed modes count 180 seconds per game played
		long whatToSend=0;
		switch(gamemode){
		case PuzzleLibrary.NOVICE :
			whatToSend = (totalGamesPlayedNovice * 180L);
			break;
		case PuzzleLibrary.AMATEUR :
			whatToSend = (totalGamesPlayedAmature * 180L);
			break;
		case PuzzleLibrary.PROFESSIONAL :
			whatToSend = (totalGamesPlayedProfessional * 180L);
			break;
		case PuzzleLibrary.EXPERT :
			whatToSend = (totalGamesPlayedExpert * 180L);
			break;
		case PuzzleLibrary.SURVIVAL :
			whatToSend = totalTimeSpentInSurvival;
			break;
		case PuzzleLibrary.KNOW_IT_ALL :
			whatToSend = totalTimeSpentInKnowItAll;
			break;
		case 6 :
			whatToSend = (totalGamesPlayedNovice * 180L)+
			(totalGamesPlayedAmature * 180L)+
			(totalGamesPlayedProfessional * 180L)+
			(totalGamesPlayedExpert * 180L)+
			totalTimeSpentInSurvival+totalTimeSpentInKnowItAll;
			break;
		default:
			break;
		}
		Log.i(true, tag, whatToSend+"",0);
		return whatToSend;
	}
	
	/**
	 * Each call must happen once per finished game, because the game counts feed both
	 * PuzzleLibrary's counter for the same mode and the derived time in getTotalTimeSpent. An
	 * unknown mode updates neither.
	 */
	public void incrementTotalGamesPlayed(int gamemode){
		switch(gamemode){
		case PuzzleLibrary.NOVICE :
			pLibrary.incrementGameCounter(PuzzleLibrary.NOVICE);
			totalGamesPlayedNovice++;
			break;
		case PuzzleLibrary.AMATEUR :
			pLibrary.incrementGameCounter(PuzzleLibrary.AMATEUR);
			totalGamesPlayedAmature++;
			break;
		case PuzzleLibrary.PROFESSIONAL :
			pLibrary.incrementGameCounter(PuzzleLibrary.PROFESSIONAL);
			totalGamesPlayedProfessional++;
			break;
		case PuzzleLibrary.EXPERT :
			pLibrary.incrementGameCounter(PuzzleLibrary.EXPERT);
			totalGamesPlayedExpert++;
			break;
		case PuzzleLibrary.SURVIVAL :
			pLibrary.incrementGameCounter(PuzzleLibrary.SURVIVAL);
			totalGamesPlayedSurvival++;
			break;
		case PuzzleLibrary.KNOW_IT_ALL :
			pLibrary.incrementGameCounter(PuzzleLibrary.KNOW_IT_ALL);
			totalGamesPlayedKnowItAll++;
			break;
		default:
			break;
		}
	}
	
	/**
	 * Gamemode 6 sums the six per-mode counts; any other unknown value returns 0.
	 */
	public int getTotalGamesPlayed(int gamemode){
		int temp=0;
		switch(gamemode){
		case PuzzleLibrary.NOVICE :
			temp=totalGamesPlayedNovice;
			break;
		case PuzzleLibrary.AMATEUR :
			temp=totalGamesPlayedAmature;
			break;
		case PuzzleLibrary.PROFESSIONAL :
			temp=totalGamesPlayedProfessional;
			break;
		case PuzzleLibrary.EXPERT :
			temp=totalGamesPlayedExpert;
			break;
		case PuzzleLibrary.SURVIVAL :
			temp=totalGamesPlayedSurvival;
			break;
		case PuzzleLibrary.KNOW_IT_ALL :
			temp=totalGamesPlayedKnowItAll;
			break;
		case 6 :
			temp = (totalGamesPlayedNovice)+(totalGamesPlayedAmature)+(totalGamesPlayedProfessional)+
			(totalGamesPlayedExpert)+(totalGamesPlayedSurvival)+(totalGamesPlayedKnowItAll);
			break;
		default:
			break;
		}
		
		return temp;
	}
	
	/**
	 * Called only from destroy. Example line: BESTSURVIVALTIME followed immediately by 120 and a
	 * newline. uniqueWordsFound is not written, because its value is always fetched again from
	 * UniqueWords.
	 */
	private void saveGameData(){
		// One line per stat: key immediately followed by its value
		StringBuilder sBuilder = new StringBuilder();
		
		sBuilder
		.append(BESTSURVIVALTIME).append(bestSurvivalTime).append("\n")
		.append(TOTALTIMESPENTINKNOWITALL).append(this.totalTimeSpentInKnowItAll).append("\n")
		.append(TOTALTIMESPENTINSURVIVAL).append(this.totalTimeSpentInSurvival).append("\n")
		.append(TOTALPOINTSFROMNOVICE).append(totalPointsFromNovice).append("\n")
		.append(TOTALPOINTSFROMAMATURE).append(totalPointsFromAmature).append("\n")
		.append(TOTALPOINTSFROMPROFESSIONAL).append(totalPointsFromProfessional).append("\n")
		.append(TOTALPOINTSFROMEXPERT).append(totalPointsFromExpert).append("\n")
		.append(TOTALPOINTSFROMSURVIVAL).append(totalPointsFromSurvival).append("\n")
		.append(TOTALPOINTSFROMKNOWITALL).append(totalPointsFromKnowItAll).append("\n")
		
		.append(BESTPOINTSFROMNOVICE).append(bestPointsFromNovice).append("\n")
		.append(BESTPOINTSFROMAMATURE).append(bestPointsFromAmature).append("\n")
		.append(BESTPOINTSFROMPROFESSIONAL).append(bestPointsFromProfessional).append("\n")
		.append(BESTPOINTSFROMEXPERT).append(bestPointsFromExpert).append("\n")
		.append(BESTPOINTSFROMSURVIVAL).append(bestPointsFromSurvival).append("\n")
		.append(BESTPOINTSFROMKNOWITALL).append(bestPointsFromKnowItAll).append("\n")
		
		.append(BESTNOVICEWORDSFOUND).append(bestNoviceWordsFound).append("\n")
		.append(BESTAMATUREWORDSFOUND).append(bestAmatureWordsFound).append("\n")
		.append(BESTPROFESSIONALWORDSFOUND).append(bestProfessionalWordsFound).append("\n")
		.append(BESTEXPERTWORDSFOUND).append(bestExpertWordsFound).append("\n")
		.append(BESTSURVIVALWORDSFOUND).append(bestSurvivalWordsFound).append("\n")
		.append(BESTKNOWITALLWORDSFOUND).append(bestKnowItAllWordsFound).append("\n")
		
		.append(TOTALGAMESPLAYEDNOVICE).append(totalGamesPlayedNovice).append("\n")
		.append(TOTALGAMESPLAYEDAMATURE).append(totalGamesPlayedAmature).append("\n")
		.append(TOTALGAMESPLAYEDPROFESSIONAL).append(totalGamesPlayedProfessional).append("\n")
		.append(TOTALGAMESPLAYEDEXPERT).append(totalGamesPlayedExpert).append("\n")
		.append(TOTALGAMESPLAYEDSURVIVAL).append(totalGamesPlayedSurvival).append("\n");
		
		sBuilder.append(TOTALGAMESPLAYEDKNOWITALL).append(totalGamesPlayedKnowItAll).append("\n");
		try{
			File file = new File(context.getFilesDir(),GAME_DATA_FILE_NAME);
			// The new content is written to a temporary file that then replaces the old file, so a
			// failed write leaves the old file as it was.
			File temp = new File(context.getFilesDir(),GAME_DATA_FILE_NAME+".tmp");
			if(file!=null){
				Log.i(true, tag, "Writing game data to file", 0);
				// The try-with-resources closes the writer, flushing the whole text into the
				// temporary file, before the rename below runs.
				try(BufferedWriter br = new BufferedWriter(new FileWriter(temp))){
					br.write(sBuilder.toString());
				}
				temp.renameTo(file);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Runs once, from the constructor. Lines that match no key are passed over silently, and key
	 * order in the file does not matter, because each line is tested against every key.
	 */
	private void retriveSavedGame(){ 
		try{
			File file = new File(context.getFilesDir(),GAME_DATA_FILE_NAME);
			if(file.exists()){
				if(file!=null){
					try(BufferedReader br = new BufferedReader(new FileReader(file))){
						String line = br.readLine();
						while(line!=null){
							Log.d(true, tag, "Read Line:"+line, 0);
							// Keys are matched by prefix in this fixed order, so no key may be a
							// prefix of another key, or its line would be read into the wrong stat. A
							// line with a malformed number leaves its stat at zero.
							try{
								if(line.startsWith(TOTALPOINTSFROMNOVICE)){
									totalPointsFromNovice = Integer.parseInt(line.substring(TOTALPOINTSFROMNOVICE.length()));
								}else if(line.startsWith(TOTALPOINTSFROMAMATURE)){
									totalPointsFromAmature=Integer.parseInt(line.substring(TOTALPOINTSFROMAMATURE.length()));
								}else if(line.startsWith(TOTALPOINTSFROMPROFESSIONAL)){
									totalPointsFromProfessional = Integer.parseInt(line.substring(TOTALPOINTSFROMPROFESSIONAL.length()));
								}else if(line.startsWith(TOTALPOINTSFROMEXPERT)){					
									totalPointsFromExpert = Integer.parseInt(line.substring(TOTALPOINTSFROMEXPERT.length()));
								}else if(line.startsWith(TOTALPOINTSFROMSURVIVAL)){					
									totalPointsFromSurvival = Integer.parseInt(line.substring(TOTALPOINTSFROMSURVIVAL.length()));
								}else if(line.startsWith(TOTALPOINTSFROMKNOWITALL)){
									totalPointsFromKnowItAll = Integer.parseInt(line.substring(TOTALPOINTSFROMKNOWITALL.length()));
								}else if(line.startsWith(BESTPOINTSFROMNOVICE)){
									bestPointsFromNovice = Integer.parseInt(line.substring(BESTPOINTSFROMNOVICE.length()));
								}else if(line.startsWith(BESTPOINTSFROMAMATURE)){
									bestPointsFromAmature = Integer.parseInt(line.substring(BESTPOINTSFROMAMATURE.length()));
								}else if(line.startsWith(BESTPOINTSFROMPROFESSIONAL)){
									bestPointsFromProfessional = Integer.parseInt(line.substring(BESTPOINTSFROMPROFESSIONAL.length()));
								}else if(line.startsWith(BESTPOINTSFROMEXPERT)){
									bestPointsFromExpert = Integer.parseInt(line.substring(BESTPOINTSFROMEXPERT.length()));
								}else if(line.startsWith(BESTPOINTSFROMSURVIVAL)){
									bestPointsFromSurvival = Integer.parseInt(line.substring(BESTPOINTSFROMSURVIVAL.length()));
								}else if(line.startsWith(BESTPOINTSFROMKNOWITALL)){
									bestPointsFromKnowItAll = Integer.parseInt(line.substring(BESTPOINTSFROMKNOWITALL.length()));
								}else if(line.startsWith(BESTNOVICEWORDSFOUND)){
									bestNoviceWordsFound = Integer.parseInt(line.substring(BESTNOVICEWORDSFOUND.length()));
								}else if(line.startsWith(BESTAMATUREWORDSFOUND)){
									bestAmatureWordsFound = Integer.parseInt(line.substring(BESTAMATUREWORDSFOUND.length()));
								}else if(line.startsWith(BESTPROFESSIONALWORDSFOUND)){
									bestProfessionalWordsFound = Integer.parseInt(line.substring(BESTPROFESSIONALWORDSFOUND.length()));
								}else if(line.startsWith(BESTEXPERTWORDSFOUND)){
									bestExpertWordsFound = Integer.parseInt(line.substring(BESTEXPERTWORDSFOUND.length()));
								}else if(line.startsWith(BESTSURVIVALWORDSFOUND)){
									bestSurvivalWordsFound = Integer.parseInt(line.substring(BESTSURVIVALWORDSFOUND.length()));
								}else if(line.startsWith(BESTKNOWITALLWORDSFOUND)){
									bestKnowItAllWordsFound = Integer.parseInt(line.substring(BESTKNOWITALLWORDSFOUND.length()));
								}else if(line.startsWith(TOTALGAMESPLAYEDNOVICE)){
									totalGamesPlayedNovice = Integer.parseInt(line.substring(TOTALGAMESPLAYEDNOVICE.length()));
								}else if(line.startsWith(TOTALGAMESPLAYEDAMATURE)){
									totalGamesPlayedAmature = Integer.parseInt(line.substring(TOTALGAMESPLAYEDAMATURE.length()));
								}else if(line.startsWith(TOTALGAMESPLAYEDPROFESSIONAL)){
									totalGamesPlayedProfessional = Integer.parseInt(line.substring(TOTALGAMESPLAYEDPROFESSIONAL.length()));
								}else if(line.startsWith(TOTALGAMESPLAYEDEXPERT)){
									totalGamesPlayedExpert = Integer.parseInt(line.substring(TOTALGAMESPLAYEDEXPERT.length()));
								}else if(line.startsWith(TOTALGAMESPLAYEDSURVIVAL)){
									totalGamesPlayedSurvival = Integer.parseInt(line.substring(TOTALGAMESPLAYEDSURVIVAL.length()));
								}else if(line.startsWith(TOTALGAMESPLAYEDKNOWITALL)){
									totalGamesPlayedKnowItAll = Integer.parseInt(line.substring(TOTALGAMESPLAYEDKNOWITALL.length()));
								}else if(line.startsWith(BESTSURVIVALTIME)){
									// The three time values are read as long to match their
									// fields; all other values are read as int.
									bestSurvivalTime=Long.parseLong(line.substring(BESTSURVIVALTIME.length()));
								}else if(line.startsWith(TOTALTIMESPENTINKNOWITALL)){
									totalTimeSpentInKnowItAll = Long.parseLong(line.substring(TOTALTIMESPENTINKNOWITALL.length()));
								}else if (line.startsWith(TOTALTIMESPENTINSURVIVAL)){
									totalTimeSpentInSurvival = Long.parseLong(line.substring(TOTALTIMESPENTINSURVIVAL.length()));
								}
							}catch(NumberFormatException e){
								// A corrupt line is skipped, so the stats after it are still read.
								Log.e(true, tag, "Skipped corrupt line:"+line, 0);
							}
							line = br.readLine();
							//read again
						}
					}
				}
			}else{
				// No saved data yet: first run of the game
				file.createNewFile();
				// The empty file created just above makes later launches take the reading branch,
				// so these install events are sent only while the file is absent, even if destroy
				// never saves.
				executeFirstRun();
			}
		}catch(Exception e){
			// If an exception stops the loop partway through, the stats read before it keep their
			// values and the rest stay at zero.
			Log.e(true,tag, "IOExeption Encounterd while reading saved game :"+Arrays.toString(e.getStackTrace()),0);
		}
	}
	
	/**
	 * Clears memory only; the file keeps the old numbers until the next destroy call overwrites
	 * them. The file is not deleted, so the first-run events are not sent again.
	 */
	public void resetStats(){
		totalPointsFromNovice = 0;
		totalPointsFromAmature = 0;
		totalPointsFromProfessional = 0;
		totalPointsFromExpert = 0;
		totalPointsFromSurvival = 0;
		totalPointsFromKnowItAll = 0;
		
		bestPointsFromNovice = 0;
		bestPointsFromAmature = 0;
		bestPointsFromProfessional = 0;
		bestPointsFromExpert = 0;
		bestPointsFromSurvival = 0;
		bestPointsFromKnowItAll = 0;
		
		uniqueWordsFound = 0;
		
		bestNoviceWordsFound = 0;
		bestAmatureWordsFound = 0;
		bestProfessionalWordsFound = 0;
		bestExpertWordsFound = 0;
		bestSurvivalWordsFound = 0;
		bestKnowItAllWordsFound = 0;
		
		bestSurvivalTime = 0;
		totalTimeSpentInKnowItAll = 0;
		totalTimeSpentInSurvival = 0;
		
		totalGamesPlayedNovice = 0;
		totalGamesPlayedAmature = 0;
		totalGamesPlayedProfessional = 0;
		totalGamesPlayedExpert = 0;
		totalGamesPlayedSurvival = 0;
		totalGamesPlayedKnowItAll = 0;
		
		// Keeps PuzzleLibrary's per-mode game counters in step with the zeroed games-played
		// counts.
		pLibrary.reset();
	}
	
	//drop this method in where ever the game is suposed to stop,ie call this method! 
	public void destroy(){
		// Writes every stat to the file; changes made since loading are lost if this is never
		// called.
		saveGameData();
	}
	public void updateUniqueWordsFound(){
		// The count comes from UniqueWords, not from the saved file.
		uniqueWordsFound = UniqueWords.getInstance(context).getNumberOfUniqueWords();
	}
	public int getUniqueWordsFound(){
		// Refreshes the value on every call, so it always matches UniqueWords' current count.
		updateUniqueWordsFound();
		return uniqueWordsFound;
	}	
	/**
	 * Sends five "Game Install" analytics events describing the market and the screen. This is the
	 * only place the tracker field is assigned. Because the method is public, it can also be
	 * called outside the first-run path.
	 */
	public void executeFirstRun(){
		ScreenSize screenSize = new 	ScreenSize(context);
		tracker = AnalyticsTracker.getAnalyticsTracker(context.getApplicationContext());
		tracker.sendEvents("Game Install", AppRater.getMarketName(AppRater.MARKET_GOOGLE_PLAY), "Market");
		tracker.sendEvents("Game Install", "Screen Resolution : "+screenSize.getWidth()+"x"+screenSize.getHeight(), "Details");
		tracker.sendEvents("Game Install", "Screen Density: "+screenSize.getDensity(), "Details");
		tracker.sendEvents("Game Install", "Screen Density Index: "+screenSize.getDensityIndex(), "Details");
		tracker.sendEvents("Game Install", "App Version: WOR-0.8 (8)", "Details");
	}
	
}
