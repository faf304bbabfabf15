// Stand-in for the host kernel's tree representation: an XML DOM node queried with XPath.
package org.dorvitor.layer0.representation;

import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class IHDSNode
    {
    private final Node mNode;

    public IHDSNode(Node aNode)
        {
        mNode = aNode;
        }

    public Node getNode()
        {
        return mNode;
        }

    public List<IHDSNode> getNodes(String aXPath) throws Exception
        {
        NodeList found = (NodeList) XPathFactory.newInstance().newXPath().evaluate(aXPath, mNode, XPathConstants.NODESET);
        List<IHDSNode> nodes = new ArrayList<IHDSNode>();
        for (int i = 0; i < found.getLength(); i++)
            {
            nodes.add(new IHDSNode(found.item(i)));
            }
        return nodes;
        }

    /**
     * Null where no node is found or it holds no text.
     */
    public Object getFirstValue(String aXPath) throws Exception
        {
        Node found = (Node) XPathFactory.newInstance().newXPath().evaluate(aXPath, mNode, XPathConstants.NODE);
        return found == null || !found.hasChildNodes() ? null : found.getTextContent();
        }
    }
