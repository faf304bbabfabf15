// Stand-in for the host kernel: builds an IHDSNode tree as an XML DOM document.
package org.dorvitor.layer0.representation.impl;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.dorvitor.layer0.representation.IHDSNode;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class HDSBuilder
    {
    private final Document mDocument;
    private Node mCurrent;

    public HDSBuilder() throws ParserConfigurationException
        {
        mDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        mCurrent = mDocument;
        }

    public void pushNode(String aName)
        {
        mCurrent = mCurrent.appendChild(mDocument.createElement(aName));
        }

    /**
     * A null value leaves the node empty.
     */
    public void addNode(String aName, Object aValue)
        {
        Element node = mDocument.createElement(aName);
        if (aValue != null)
            {
            node.setTextContent(aValue.toString());
            }
        mCurrent.appendChild(node);
        }

    public void popNode()
        {
        mCurrent = mCurrent.getParentNode();
        }

    public IHDSNode getRoot()
        {
        return new IHDSNode(mDocument);
        }
    }
