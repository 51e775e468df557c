/*
 * Reads serialized objects but swaps in the local class descriptor whenever a stream descriptor's
 * serialVersionUID differs from the loaded local class's, printing a warning instead of failing.
 * The constructor simply wraps the given stream, and only readClassDescriptor changes behaviour.
 */
package cn.garretix.sightplus.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/*
 * Object input stream that uses the local class descriptor when a stored class's serialVersionUID differs, so that older data can still be read
 */
public class DecompressibleInputStream extends ObjectInputStream
{
	public DecompressibleInputStream(InputStream in)
			throws IOException
	{
		super(in);
	}

	protected ObjectStreamClass readClassDescriptor() throws IOException,
			ClassNotFoundException
	{
		// The stream's descriptor is the default result and is returned unchanged unless a
		// mismatch is found below.
		ObjectStreamClass resultClassDescriptor = super.readClassDescriptor();

		// Passing false locates the class without running its static initializers.
		Class<?> localClass = Class.forName(resultClassDescriptor.getName(),
				false, DecompressibleInputStream.class.getClassLoader());
		if (localClass == null)
		{
			System.out.println("No local class for"
					+ resultClassDescriptor.getName());
		} else
		{
			ObjectStreamClass localClassDescriptor = ObjectStreamClass
					.lookup(localClass);
			if (localClassDescriptor != null)
			{
				final long localSUID = localClassDescriptor
						.getSerialVersionUID();
				final long streamSUID = resultClassDescriptor
						.getSerialVersionUID();
				// For example, stream UID 1 against local UID 2 triggers the swap; equal UIDs keep
				// the stream descriptor.
				if (streamSUID != localSUID)
				{
					final StringBuffer s = new StringBuffer(
							"Overriding serialized class version mismatch:");
					s.append("local serialVersionUID =").append(localSUID);
					s.append(" stream serialVersionUID =").append(streamSUID);
					// The exception is built only to format the warning text and is never thrown.
					final InvalidClassException e = new InvalidClassException(
							s.toString());
					System.out
							.println("Potentially Fatal Deserialization Operation."
									+ e);
					// Later field data is then read against the local class layout rather than the
					// stored one.
					resultClassDescriptor = localClassDescriptor;
				}
			}
		}
		return resultClassDescriptor;
	}
}
