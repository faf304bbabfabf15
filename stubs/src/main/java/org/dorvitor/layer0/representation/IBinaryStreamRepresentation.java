// Stand-in for the host kernel's byte-stream representation.
package org.dorvitor.layer0.representation;

public interface IBinaryStreamRepresentation
    {
    byte[] getBytes();
    }
