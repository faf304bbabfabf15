// Stand-in for the host kernel's readable byte-stream representation.
package org.dorvitor.layer0.representation;

public interface IReadableBinaryStreamRepresentation extends IBinaryStreamRepresentation
    {
    }
