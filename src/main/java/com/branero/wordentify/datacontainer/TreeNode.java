/*
 * Represents one letter in a prefix tree of words, linked to its parent and its children; a child
 * holding '.' marks that the path from the root down to this node spells a whole word. Children
 * are found by a linear search on their letter, and a word is rebuilt by walking parent links back
 * up to the root.
 */
package com.branero.wordentify.datacontainer;

import com.branero.wordentify.utilities.Log;

import java.util.ArrayList;

public class TreeNode 
{
	/**
	 * addChildNode clears isLastNode; the no-argument constructor and attachEndNode's marker set
	 * it true.
	 */
	boolean isRootNode,isLastNode;
	TreeNode parentNode;
	ArrayList<TreeNode> childNodes;
	int numberOfBranches;
	char letter;

	public TreeNode()
	{
		isRootNode = false;
		isLastNode = true;
		childNodes = new ArrayList<TreeNode>();
		parentNode = null;
	}
	
	/**
	 * A non-root node must get a non-null parent, because the constructor adds the node to that
	 * parent's children; a root node is attached nowhere.
	 */
	public TreeNode(boolean isRootNode, TreeNode parentNode, char letter)
	{
		this.isRootNode = isRootNode;
		this.parentNode = parentNode;
		this.childNodes = new ArrayList<TreeNode>();
		
		if(!isRootNode)
		{
			this.parentNode.addChildNode(this);
		}
		
		this.letter = letter;
	}

	public void addChildNode(TreeNode childNode) 
	{
		if(isLastNode == true)
		{
			isLastNode = false;
		}

		childNodes.add(childNode);
	}

	public void setRootNode(boolean isRootNode) 
	{
		this.isRootNode = isRootNode;
	}

	public boolean isRootNode() 
	{
		return isRootNode;
	}
	
	public int getNumberOfBranches()
	{
		return childNodes.size();
	}
	
	public char getLetter()
	{
		return this.letter;
	}
	
	/**
	 * Returns the first child with a matching letter, or null, after a scan over all children.
	 */
	public TreeNode getChildNodeWithLetter(char letter)
	{
		for(int i = 0; i < childNodes.size(); i++)
		{
			char tmp = childNodes.get(i).getLetter();
			if(letter == tmp)
			{
				return childNodes.get(i);
			}
		}
		return null;
	}
	
	//Display Word List Related Functions
	public String getWordFromNode()
	{
		// The root's own letter is never included; on path root→'c'→'a'→'t', calling on 't' builds
		// "t", then "at", then "cat". Must not be called on the root itself, since the walk starts
		// at parentNode.
		String word = String.valueOf(this.getLetter());
		
		TreeNode prevNode = parentNode;

		// Walk up to the root, prepending each letter
		while(!prevNode.isRootNode)
		{
			word = String.valueOf(prevNode.getLetter()) + word;
			
			prevNode = prevNode.parentNode;
		}
		
		return word;
	}

	public void attachEndNode() 
	{
		// A word counts as inserted once this node has a '.' child, so adding the same word again
		// only logs it and leaves the tree unchanged.
		if(this.getChildNodeWithLetter('.') != null)
		{
			Log.i(true,getClass().getSimpleName(),"Duplicate Found:"+getWordFromNode(),0);
		}
		else
		{
			// The constructor registers the marker as a child of this node.
			TreeNode node = new TreeNode(false,this,'.');
			node.isLastNode = true;
		}
	}
}
