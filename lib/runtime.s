# The runtime, linked first: start code at address 0 and the syscall wrappers.
# A caller pushes the arguments, the first at 0($sp), the next at 4($sp);
# a result comes back in $v0 and $ra holds the return address.
        .text
        jal main
        ori $v0, $0, 10
        syscall

# print_int(int n)
print_int:
        lw $a0, 0($sp)
        ori $v0, $0, 1
        syscall
        jr $ra

# print_string(char *s)
print_string:
        lw $a0, 0($sp)
        ori $v0, $0, 4
        syscall
        jr $ra

# int read_int()
read_int:
        ori $v0, $0, 5
        syscall
        jr $ra

# read_string(char *buf, int size)
read_string:
        lw $a0, 0($sp)
        lw $a1, 4($sp)
        ori $v0, $0, 8
        syscall
        jr $ra

# exit()
exit:
        ori $v0, $0, 10
        syscall
