/*
 * Empty marker interface in the bitmap package that declares no methods.
 */
package lib.auto.bitmap;

public interface Persistence 
{
}
