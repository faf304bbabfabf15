// Stand-in for the host kernel's boot persistence: a boot resource is a file in the boot directory.
package org.dorvitor.layer0.boot;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.dorvitor.layer0.representation.ByteArrayRepresentation;
import org.dorvitor.layer0.representation.IBinaryStreamRepresentation;
import org.dorvitor.layer0.representation.IReadableBinaryStreamRepresentation;

public class BootPersistence
    {
    /**
     * Throws an IOException where the resource does not exist.
     */
    public static IReadableBinaryStreamRepresentation sourceBootResource(String aName, File aKernel) throws IOException
        {
        return new ByteArrayRepresentation(Files.readAllBytes(new File(aKernel, aName).toPath()));
        }

    public static void sinkBootResource(String aName, IBinaryStreamRepresentation aRepresentation, File aKernel) throws IOException
        {
        Files.write(new File(aKernel, aName).toPath(), aRepresentation.getBytes());
        }
    }
