package app.util;

public class RandomKeyTextCodec extends LineFilter
{

	// The first two output bytes carry the random seeds; each input byte then becomes
	// a quotient/remainder pair against a divisor that changes with every byte
	@Override
	public byte[] encode(byte[] data)
	{
		// first falls in 2..32 and second in 2..10; both are stored offset by 30.
		long first = Math.round(2 + Math.random() * 30);
		long second = Math.round(2 + Math.random() * 8);

		StringBuffer buffer = new StringBuffer();
		buffer.append((char)(new Long(first + 30).byteValue()));
		buffer.append((char)(new Long(second + 30).byteValue()));

		long previous = first;
		long current = previous;

		for (int index = 0; index < data.length; index++)
		{
			char quotient = (char)(new Long(32 + (data[index] / current)).byteValue());
			long subtract = data[index] % current;
			char modulus = (char)(new Long(33 + subtract).byteValue());
			// Next divisor is 2..15. Example: first=5, second=3, 'A'(65) gives 45 and 33, and the
			// next divisor is 10.
			current = 2 + (current + second) % 14;

			buffer.append(quotient);
			buffer.append(modulus);
		}
		return buffer.toString().getBytes();
	}

	@Override
	public String encode(String data)
	{
		// The leading '*' is what decode(String) looks for.
		return "*" + new String(toBytes(data));
	}

	// Only text marked with a leading '*' is decoded; anything else is returned as is
	@Override
	public String decode(String data)
	{
		if (data.startsWith("*"))
		{
			return decode(data.substring(1).getBytes());
		}
		return data;
	}

	@Override
	public String decode(byte[] data)
	{
		// Undoes the +30 offset to recover both seeds.
		long prevf = data[0] - 30;
		long crntf = data[1] - 30;
		
		StringBuffer buffer = new StringBuffer();
		for (int index = 2; index < data.length; index += 2) 
		{
			// Reverses encode: (45-32)*5 + (33-33) = 65.
			long first = (data[index] - 32) * prevf;
			long second = data[index + 1] - 33;
			
			Long combined = new Long(first + second);
			byte nxtCh = combined.byteValue();
			buffer.append((char)nxtCh);
			
			// Must update the divisor exactly as encode does, or every later byte decodes wrongly.
			prevf = 2 + (prevf + crntf) % 14;
		}
		return buffer.toString();
	}

}
