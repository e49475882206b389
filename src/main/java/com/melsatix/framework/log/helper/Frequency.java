/*
 * Counts calls and samples every frequency-th one: CountAdd increments count, and Fire tests count
 * % frequency. With frequency 5 and count starting at 0, Fire is true at 0, 5 and 10; a frequency
 * of 0 makes Fire throw.
 */
package com.melsatix.framework.log.helper;

/**
 * 性能日志的采样频率：每frequency次调用记录一次。
 */
public class Frequency
{
    private int frequency;

    private int count;

    public Frequency( int frequency, int count )
    {
        this.frequency = frequency;
        this.count = count;
    }

    public int getFrequency()
    {
        return frequency;
    }

    public int getCount()
    {
        return count;
    }

    public void CountAdd()
    {
        count++;
    }

    /**
     * count是frequency的倍数时采样
     */
    public boolean Fire()
    {
        return count % frequency == 0;
    }
}
