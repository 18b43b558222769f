package com.branero.wordentify.corefunctions;

import android.content.Context;

import com.branero.wordentify.datacontainer.TreeNode;

/**
 * Singleton trie with one TreeNode per letter under the '/' root. findWord treats a '.' child as
 * the end-of-word marker.
 */
public class WordList {
	
	public static final String tag = "Wordlist";
	public static WordList INSTANCE = null;
	TreeNode rootNode;
	

	/**Returns an instance of the wordlist Trie tree.**/
	public static WordList getInstance( Context context ){
		if( INSTANCE == null ){
			INSTANCE = new WordList( );
			return INSTANCE;
		}
		else {
			return INSTANCE;
		}
	}

	private WordList( ){
		rootNode = new TreeNode( true, null, '/' );
	}

	/**
	 * Stores letters exactly as given. findWord upper-cases its query, so only upper-case words
	 * are ever found. An empty word adds nothing.
	 */
	public void addWordToTree( String word ){

		if ( rootNode!= null ) {
			TreeNode startNode = rootNode; 

			for ( int i = 0; i < word.length( ); i++ ) {

				TreeNode letterNode = startNode.getChildNodeWithLetter( word.charAt( i ) );

				//If the letter hasn't been added to the tree yet
				if ( letterNode == null ) {
					// The new node registers itself with startNode
					letterNode = new TreeNode( false, startNode, word.charAt( i ) );
				}

				startNode = letterNode;

				//Added last letter so write a .node
				if( i == word.length( ) - 1 ) {
					startNode.attachEndNode( );
				}

			}
		}

	}

	/**
	 * True only if every letter has a node and the last node has a '.' child. A prefix of a longer
	 * word without its own marker, and the empty string, both return false.
	 */
	public boolean findWord( String word ){
		boolean found = false;

		String upperWord = word.toUpperCase( );

		if ( rootNode != null ) {
			TreeNode startNode = rootNode;

			for ( int i = 0; i < upperWord.length( ); i++ ) {

				TreeNode letterNode = startNode.getChildNodeWithLetter( upperWord.charAt( i ) );

				//Letter chain doesn't exist, return false
				if ( letterNode == null ) {
					break;
				}

				startNode = letterNode;

				//At end of word
				if( i == upperWord.length( ) - 1  ) {

					letterNode = startNode.getChildNodeWithLetter( '.' );

					if ( letterNode != null ) {
						found = true;
					}

					break;
				}

			}
		}

		return found;
	}

}
