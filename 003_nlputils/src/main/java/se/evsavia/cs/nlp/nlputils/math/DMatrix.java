/*
 * Stores each row as its own array with spare columns, and keeps spare row slots, so growing
 * usually fills existing space instead of copying. Only rows[0..m) and columns [0..n) hold the
 * matrix.
 */
package se.evsavia.cs.nlp.nlputils.math;

import java.io.Serializable;

/**
 * Dense m x n matrix of doubles that can grow by rows and columns, keeping its entries. New
 * entries are zero.
 */
public class DMatrix implements Serializable {
	private static final long serialVersionUID = 0l;

	public int m, n;
	double[][] rows;
	private int colCap;

	public DMatrix(int m, int n) {
		this.m = m;
		this.n = n;
		this.colCap = Math.max(n, 4);
		this.rows = new double[Math.max(m, 4)][];
		for (int i = 0; i < m; i++)
			rows[i] = new double[colCap];
	}

	public void addRows(int k) {
		if (m + k > rows.length) {
			// Capacity at least doubles: with 4 slots, m=4 and k=1 it becomes 8, so repeated small
			// additions stay cheap.
			double[][] nr = new double[Math.max(m + k, 2 * rows.length)][];
			System.arraycopy(rows, 0, nr, 0, m);
			rows = nr;
		}
		for (int i = m; i < m + k; i++)
			rows[i] = new double[colCap];
		m += k;
	}

	public void addCols(int k) {
		if (n + k > colCap) {
			colCap = Math.max(n + k, 2 * colCap);
			for (int i = 0; i < m; i++) {
				double[] r = new double[colCap];
				System.arraycopy(rows[i], 0, r, 0, n);
				rows[i] = r;
			}
		}
		n += k;
	}

	public double get(int i, int j) {
		return rows[i][j];
	}

	public void set(int i, int j, double v) {
		rows[i][j] = v;
	}
}
