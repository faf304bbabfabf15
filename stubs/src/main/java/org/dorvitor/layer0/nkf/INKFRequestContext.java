// Stand-in for the host kernel's request context, also playing the request and the kernel context.
package org.dorvitor.layer0.nkf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.dorvitor.layer0.representation.ByteArrayRepresentation;
import org.dorvitor.layer0.representation.IHDSNode;
import org.dorvitor.layer0.representation.IReadableBinaryStreamRepresentation;

public class INKFRequestContext
    {
    private final File mBootDirectory;
    private final int mVerb;
    private final Map<String, String> mArguments;
    private final String mPrimary;
    private INKFResponse mResponse;

    /**
     * aVerb: 1 = source, 2 = sink, 0 = commission or decommission.
     */
    public INKFRequestContext(File aBootDirectory, int aVerb, Map<String, String> aArguments, String aPrimary)
        {
        mBootDirectory = aBootDirectory;
        mVerb = aVerb;
        mArguments = aArguments;
        mPrimary = aPrimary;
        }

    public INKFRequestContext getThisRequest()
        {
        return this;
        }

    public INKFRequestContext getKernelContext()
        {
        return this;
        }

    /**
     * The stand-in's kernel is its boot directory.
     */
    public File getKernel()
        {
        return mBootDirectory;
        }

    public int getVerb()
        {
        return mVerb;
        }

    public Object getArgumentValue(String aName)
        {
        return mArguments.get(aName);
        }

    public <T> T sourcePrimary(Class<T> aClass)
        {
        return aClass.cast(mPrimary);
        }

    public INKFResponse createResponseFrom(Object aRepresentation)
        {
        return mResponse = new INKFResponse(aRepresentation);
        }

    public INKFResponse getResponse()
        {
        return mResponse;
        }

    /**
     * Byte stream of XML to IHDSNode, or IHDSNode to byte stream of XML.
     */
    public Object transrept(Object aFrom, Class<?> aTo) throws Exception
        {
        if (aTo == IHDSNode.class)
            {
            return new IHDSNode(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(((IReadableBinaryStreamRepresentation) aFrom).getBytes())));
            }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(((IHDSNode) aFrom).getNode()), new StreamResult(bytes));
        return new ByteArrayRepresentation(bytes.toByteArray());
        }
    }
