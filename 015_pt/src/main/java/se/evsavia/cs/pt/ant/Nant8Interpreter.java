/*
 * Loads a NANT8 program of integers from a file into a 256-word memory and runs it with sixteen
 * registers until a halt. run fetches an opcode at pc and builds the matching Instruction object,
 * whose constructor reads its operands and advances pc. It then calls execute, which may change
 * registers, memory, pc or the running flag. Register writes go only to registers 2 to 15, or to
 * register 1, which holds a status value set by arithmetic and logic ops; register 0 is never
 * written, so it stays 0.
 */
package se.evsavia.cs.pt.ant;

import java.io.File;
import java.util.Scanner;

import se.evsavia.cs.pt.io.Keyboard;

/**
 * Tolk för NANT8.
 * Vi antar att programmet inte är större än 256 ord.
 */
final class Nant8Interpreter {
	/**
	 * Memory for both code and data; STRD can overwrite instructions at run time, and unused words
	 * stay 0, which decodes as HALT.
	 */
	private int[] program;
	private int[] registers;
	
	/**
	 * Address of the next word to read; operand reads advance it, so when execute runs it already
	 * points past the whole instruction.
	 */
	private int pc;
	private boolean running;
	

	public Nant8Interpreter(String programFile) {
		// Läs in programmet i vektorn program...
		Scanner s = null;
		// The extension is always appended, so the argument is given without it, e.g. "prog" opens
		// prog.nant8.
		String fileName = programFile + ".nant8";

		try {
			s = new Scanner(new File(fileName));
			loadProgram(s);
			registers = new int[16];
		} catch (Exception e) {
			// Any failure while opening or loading lands here and ends the program with status 1,
			// including a file holding more than 256 integers.
			System.err.println("Kunde inte öppna filen " + fileName);
			System.exit(1);
		} finally {
			if (s != null)
				s.close();
		}
	}
	
	
	private void loadProgram(Scanner s) {
		program = new int[256]; // Max 256 ord i minnet
		int i = 0;
		// Reads whitespace-separated integers until the end or the first non-integer token; the
		// rest of the file is then ignored.
		while (s.hasNextInt()) {
			program[i++] = s.nextInt();
		}
	}
	

	public final void run() {		
		running = true;
		pc = 0;
		while (running) {
			// The mask keeps the low byte, so e.g. 256 reads as 0 (HALT) and -1 as 255, which
			// falls to the default halt.
			int op = program[pc++] & 0xff;
			Instruction instr = null;

			switch(op) {
				case 0:		// HALT
					instr = this.new Halt();
					break;

				case 1:		// STRI
					instr = this.new StoreConstant();
					break;

				case 2:		// ADDI
					instr = this.new AddConstant();
					break;

				case 3:		// EXCH
					instr = this.new Exchange();
					break;

				case 4: 	// JMPEQ
					instr = this.new JumpIfEqual();
					break;

				case 5: 	// JMPGR
					instr = this.new JumpIfGreater();
					break;
				
				case 6:		// LOAD
					instr = this.new Load();
					break;

				case 7:		// STRD
					instr = this.new StoreDirect();
					break;

				case 8:		// ADD
					instr = this.new Add();
					break;

				case 9:		// SUB
					instr = this.new Subtract();
					break;

				case 10:	// MUL
					instr = this.new Multiply();
					break;

				
				case 11:	// SHF
					instr = this.new Shift();
					break;

				case 12:	// AND
					instr = this.new And();
					break;

				case 13:	// NOR
					instr = this.new Nor();
					break;

				case 14:	// READ
					instr = this.new ReadInput();
					break;

				case 15:	// PRINT
					instr = this.new PrintOutput();
					break;

				default:
					instr = this.new Halt();
					break;
			}

			// Operands were already consumed by the constructor above, so fetch and construction
			// must stay before execute.
			instr.execute();
		}
	}


	/**
	 * Each instance is created right after its opcode is fetched and is executed once.
	 */
	private interface Instruction {
		public void execute();
	}


	private final class Halt implements Instruction {
		public Halt() {
			// Halt är utan operander, gör alltså ingenting här.
		}

		@Override
		public final void execute() {
			running = false;
		}
	}


	private final class StoreConstant implements Instruction {
		private int r, a;

		public StoreConstant() {
			// STRI, läs in operander från programmet.
			r = program[pc++];
			a = program[pc++];
		}

		@Override
		public final void execute() {
			// Registers 0 and 1 are left unchanged; the constant is stored as its low byte, e.g.
			// 300 becomes 44.
			if (1 < r && r < 16)
				registers[r] = a & 0xff;
		}
	}


	private final class AddConstant implements Instruction {
		private int r, a;

		public AddConstant() {
			// ADDI, läs in operander från programmet.
			r = program[pc++];
			a = program[pc++];
		}

		@Override
		public final void execute() {
			if (0 <= r && r < 16) {
				int res = registers[r] + a;
				// For r of 0 or 1 the sum is still computed and sets the status register, but it
				// is not stored.
				if (1 < r && r < 16)
					registers[r] = res & 0xff;	

				// Status in register 1 is 1 above 127, 0 inside the signed byte range and -1 below
				// -128; e.g. 100 + 50 = 150 gives status 1 and stores 150.
				if (res > 127) {
					registers[1] = 1;
				} else if (-128 <= res && res <= 127) {
					registers[1] = 0;
				} else if (res < -128) {
					registers[1] = -1;
				}
			}
		}
	}


	private final class Exchange implements Instruction {
		private int r;

		public Exchange() {
			// EXCH, läs in operander från programmet.
			r = program[pc++];
		}

		@Override
		public final void execute() {
			// Saves the return address, the word after the operand, then jumps to the literal
			// address r rather than to a register value.
			registers[1] = pc;
			pc = r;
		}
	}


	private final class JumpIfEqual implements Instruction {
		private int r, a, b;

		public JumpIfEqual() {
			// JMPEQ, läs in operander från programmet.
			r = program[pc++];
			a = program[pc++];
			b = program[pc++];
		}

		@Override
		public final void execute() {
			if (registers[a] == registers[b]) {
				// The target address is taken from register r, not from the operand itself.
				pc = registers[r];
			}
		}
	}


	private final class JumpIfGreater implements Instruction {
		private int r, a, b;

		public JumpIfGreater() {
			// JMPGR, läs in operander från programmet.
			r = program[pc++];
			a = program[pc++];
			b = program[pc++];
		}

		@Override
		public final void execute() {
			if (registers[a] > registers[b]) {
				pc = registers[r];
			}
		}
	}


	private final class Load implements Instruction {
		private int a, r;

		public Load() {
			// LOAD, läs in operander ifrån programmet.
			r = program[pc++];
			a = program[pc++];
		}

		@Override
		public final void execute() {
			if (1 < r && r < 16) {
				// The address a is a literal memory index; the loaded word is masked to 0..255.
				registers[r] = program[a] & 0xff;
			}
		}
	}


	private final class StoreDirect implements Instruction {
		private int r, a;

		public StoreDirect() {
			// STRD, läs in operander ifrån programmet.
			r = program[pc++];
			a = program[pc++];
		}

		@Override
		public final void execute() {
			boolean inMemoryBounds = 0 <= a && a < program.length;
			if (inMemoryBounds) {
				// Writes back into program memory, so code can change itself; only the address is
				// checked.
				program[a] = registers[r] & 0xff;
			}
		}
	}


	private final class Add implements Instruction {
		private int r, a, b;

		public Add() {
			// ADD, läs in operander ifrån programmet.
			r = program[pc++];
			a = program[pc++];
			b = program[pc++];
		}

		@Override
		public final void execute() {
			int res = registers[a] + registers[b];
			if (1 < r && r < 16) {
				registers[r] = res & 0xff;
			}			

			if (res > 127) {
				registers[1] = 1;
			} else if (-128 <= res && res <= 127) {
				registers[1] = 0;
			} else if (res < -128) {
				registers[1] = -1;
			}
		}
	}


	private final class Subtract implements Instruction {
		private int r, a, b;

		public Subtract() {
			// SUB, läs in operander ifrån programmet.
			r = program[pc++];
			a = program[pc++];
			b = program[pc++];
		}

		@Override
		public final void execute() {
			int res = registers[a] - registers[b];
			if (1 < r && r < 16) {
				registers[r] = res & 0xff;
			}			

			// Same status rule as ADD; e.g. 0 - 200 = -200 sets status -1 and stores -200 & 0xff =
			// 56.
			if (res > 127) {
				registers[1] = 1;
			} else if (-128 <= res && res <= 127) {
				registers[1] = 0;
			} else if (res < -128) {
				registers[1] = -1;
			}
		}
	}


	private final class Multiply implements Instruction {
		private int r, a, b;

		public Multiply() {
			// MUL, läs in operander ifrån programmet.
			r = program[pc++];
			a = program[pc++];
			b = program[pc++];
		}

		@Override
		public final void execute() {
			int res = registers[a] * registers[b];
			// Register 1 receives the high byte of the product and r the low byte, e.g. 20 * 30 =
			// 600 gives 2 and 88.
			registers[1] = (res >> 8) & 0xff;
			if (1 < r && r < 16) {
				registers[r] = res & 0xff;
			}
		}
	}


	private final class Shift implements Instruction {
		private int r, a, b;

		public Shift() {
			// SHF, läs in operander ifrån programmet.
			r = program[pc++];
			a = program[pc++];
			b = program[pc++];
		}

		@Override
		public final void execute() {
			if (1 < 1 && 1 < 16) {
				registers[1] = 0 & 0xff;
			}

			// A positive count shifts left, and zero or a negative count shifts right by its
			// magnitude; e.g. 129 with count 1 gives 2, and with count -2 gives 32.
			if (registers[b] > 0) {
				if (1 < r && r < 16)
					registers[r] = (registers[a] << registers[b]) & 0xff;
			} else {
				if (1 < r && r < 16)
					registers[r] = (registers[a] >> -registers[b]) & 0xff;
			}
		}
	}


	private final class And implements Instruction {
		private int r, a, b;

		public And() {
			// AND, läs in operander ifrån programmet.
			r = program[pc++];
			a = program[pc++];
			b = program[pc++];
		}

		@Override
		public final void execute() {
			int res = registers[a] & registers[b];
			if (1 < r && r < 16) {
				registers[r] = res & 0xff;
			}

			// Register 1 receives the inverted low byte of the result, e.g. 12 & 10 = 8 gives 247.
			registers[1] = ~res & 0xff;
		}
	}


	private final class Nor implements Instruction {
		private int r, a, b;

		public Nor() {
			// NOR, läs in operander ifrån programmet.
			r = program[pc++];
			a = program[pc++];
			b = program[pc++];
		}

		@Override
		public final void execute() {
			int res = ~(registers[a] | registers[b]);
			if (1 < r && r < 16) {
				registers[r] = res&0xff;
			}

			// Inverting the NOR result again puts the low byte of a OR b in register 1, e.g. 12 |
			// 10 gives 14.
			registers[1] = ~res & 0xff;
		}

	}


	private final class ReadInput implements Instruction {
		private int r;

		public ReadInput() {
			// READ, läs in operander ifrån programmet.
			r = program[pc++];
		} 

		@Override
		public final void execute() {
			int n = Keyboard.nextInt("input: ");
			// Input is kept as its low byte, so -1 is stored as 255.
			if (1 < r && r < 16)
				registers[r] = n & 0xff;
		}
	}


	private final class PrintOutput implements Instruction {
		private int r;

		public PrintOutput() {
			// PRINT, läs in operander ifrån programmet.
			r = program[pc++];
		} 

		@Override
		public final void execute() {
			// Any register can be printed, including register 1, which may hold -1.
			System.out.printf("output: %d\n", registers[r]);
		}
	}

}
